/*
 * Lists profiles, each with a name, status text, avatar and follow checkbox. The row count is
 * frozen between notifyDataSetChanged calls. Rows other than the signed-in user open
 * FriendsProfileActivity. The follow checkbox hands the profile and the box itself to
 * FriendshipTask, which runs in the background. The box's label and checked state come from the
 * profile's relationship on each bind.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.activity.FriendsProfileActivity;
import cn.briletia.tuan.asynctask.FriendshipTask;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.ProfileWithStatus;
import cn.briletia.tuan.model.enumeration.Relationship;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

public class ProfileWithStatusAdapter extends BaseAdapter {
	private List<ProfileWithStatus> list;
	private Activity context;

	public ProfileWithStatusAdapter(Activity context,
			List<ProfileWithStatus> profiles) {
		this.context = context;
		this.list = profiles;
	}

	// The list may grow on a task's thread; the rows shown change only when the adapter is
	// notified, as a ListView requires.
	private int count = -1;

	@Override
	public void notifyDataSetChanged() {
		// The count is refreshed before the base class tells the list view to redraw, so the new
		// rows are counted during that redraw.
		count = list.size();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The first call captures the size. For example, if the list holds 10 and a task then adds
		// 5, getCount stays 10 until notifyDataSetChanged.
		return count < 0 ? count = list.size() : count;
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < getCount() ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.listitem_profile_with_status, null);
		}
		final ProfileWithStatus profile = list.get(position);
		TextView tv0 = (TextView) convertView.findViewById(R.id.tv_0);
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv_1);
		tv0.setText(profile.getName());
		tv1.setText(profile.getStatusDesc());

		AsyncImageView iv = (AsyncImageView) convertView
				.findViewById(R.id.async_iv);
		Bitmap bt = profile.getHeadImg();
		if (bt != null) {
			iv.setImageBitmap(bt);
		} else {
			iv.setImageUrlAndLoad(profile.getHeadUrl());
		}
		
		final CheckBox cbFollow = (CheckBox) convertView.findViewById(R.id.cb_follow);
		// The signed-in user's own row has no follow box and does not react to clicks.
		if(profile.getId() == GlobalValue.getMyProfile().getId()) {
			cbFollow.setVisibility(View.GONE);
			convertView.setClickable(false);
		} else {
			cbFollow.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							FriendsProfileActivity.class);
					intent.putExtra("extra_user_id", profile.getId());
					context.startActivity(intent);
				}
			});
		}
		
		// Following the user means following them only (IFollowHim) or following each other
		// (MutualFollow); any other relationship offers to follow.
		setCbFollowView(cbFollow,
				profile.getRelation() == Relationship.IFollowHim
						|| profile.getRelation() == Relationship.MutualFollow);

		// The context must be a BaseActivity here, or the cast fails when the box is tapped.
		cbFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogManager.log(v);
				FriendshipTask friendshipTask = new FriendshipTask(
						(BaseActivity) context, profile, cbFollow, true);
				friendshipTask.execute();
			}
		});

		return convertView;
	}

	/**
	 * The checked state is the reverse of following. A user you follow gets an unchecked box with
	 * the unfollow label, and one you don't follow gets a checked box with the follow label.
	 */
	private void setCbFollowView(CheckBox cb, boolean iFollow) {
		if (iFollow) {
			cb.setText("取消关注");
			cb.setChecked(false);
		} else {
			cb.setText("加关注");
			cb.setChecked(true);
		}
	}
}
