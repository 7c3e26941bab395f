/*
 * Lists the stored profiles with id, name and avatar, and lets the user switch to any account
 * other than the current one. The current account is compared by id with GlobalValue's profile on
 * every bind. Pressing switch opens a confirm dialog, and confirming runs SwitchUserTask, which
 * finishes the hosting activity on success. Tapping any other row opens FriendsProfileActivity for
 * that user id.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.activity.FriendsProfileActivity;
import cn.briletia.tuan.asynctask.SwitchUserTask;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

public class ProfileAdapter extends BaseAdapter {
	private List<Profile> list;
	private BaseActivity context;
	
	public ProfileAdapter(BaseActivity context, List<Profile> profiles) {
		this.context = context;
		this.list = profiles;
	}

	@Override
	public int getCount() {
		// The list is assumed non-null; a null list fails on the first count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < getCount() ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the profile object's hashCode; this needs the position to be in range,
		// because getItem returns null otherwise.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.listitem_profile, null);
		}
		final Profile profile = list.get(position);
		TextView tv0 = (TextView) convertView.findViewById(R.id.tv_0);
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv_1);
		Button btSwitch = (Button) convertView.findViewById(R.id.bt_switch);
		// Concatenating with the empty string turns the int id into text. The setText(int)
		// overload would instead treat the number as a resource id.
		tv0.setText(""+profile.getId());
		tv1.setText(profile.getName());
		
		AsyncImageView iv = (AsyncImageView) convertView.findViewById(R.id.async_iv);
		Bitmap bt = profile.getHeadImg();
		// A bitmap already held by the profile is shown directly; only when it is missing is the
		// head URL loaded.
		if (bt != null) {
			iv.setImageBitmap(bt);	
		} else {
			iv.setImageUrlAndLoad(profile.getHeadUrl());
		}
		
		// The current account's button is disabled and gets no listeners; a reused row drops the
		// tap it had. Only other accounts get the switch dialog and the row tap that opens their
		// profile.
		if(profile.getId() == GlobalValue.getMyProfile().getId()){
			btSwitch.setEnabled(false);
			btSwitch.setText("当前账户");
			convertView.setOnClickListener(null);
		} else {
			btSwitch.setEnabled(true);
			btSwitch.setText("切换");
			btSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
					.setTitle("重要")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("账户切换会让您在布丁上的好友关系、用户资料等信息切换到对应的账号上，您确定要切换么?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The profile and its id are captured for this bind, so the dialog
							// acts on the row that was pressed.
							switchUser(profile.getId());
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						// The cancel button does nothing more; the dialog closes on its own after
						// any button press.
						@Override
						public void onClick(DialogInterface dialog,int which) {}
					})
					.show();
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FriendsProfileActivity.class);
					// The user id is passed under the extra_user_id key.
					intent.putExtra("extra_user_id", profile.getId());
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * The task is built with this adapter's activity; when it reports success, that activity is
	 * finished so the user leaves the screen. Nothing here handles failure.
	 */
	private void switchUser(int userId) {
		SwitchUserTask task = new SwitchUserTask(context, userId);
		task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			@Override
			public void process(Object para) {
				context.finish();
			}
		}).execute();
	}
	
}
