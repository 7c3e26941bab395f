/*
 * Loads another user's profile by extra_user_id, then hands it to ProfileSections, which fills the
 * header and switches between the statuses list and the friends list. The profile stays null until
 * the load succeeds, and until then every button does nothing; a failed load closes the screen.
 * The message button asks for text in a dialog and sends it to that user.
 */
package cn.briletia.tuan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.briletia.tuan.R;
import cn.briletia.tuan.asynctask.GetProfileTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.asynctask.SendMessageTask;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;

/**
 * Another user (extra_user_id): the profile, following them, a message to them, their statuses,
 * and whom they follow and who follows them.
 */
public class FriendsProfileActivity extends BaseActivity implements View.OnClickListener {
	private ProfileSections sections;
	private Profile profile;
	/**
	 * The last section button pressed, replayed on restart; the message button never changes it.
	 */
	private int section = R.id.bt_statuses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 when the extra is missing.
		final int userId = getIntent().getIntExtra("extra_user_id", 0);
		new GetProfileTask(this, userId, true).setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			public void process(Object para) {
				// Takes the profile from GlobalValue by id once the task reports success, then
				// opens on the statuses.
				profile = GlobalValue.getProfile(userId);
				sections.setProfile(profile);
				sections.showSection(R.id.bt_statuses, R.id.lv_statuses);
			}
		}).setOnExecuteFailHander(new MethodHandler<Object>() {
			public void process(Object para) {
				finish();
			}
		}).execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Another profile screen may have loaded its user into the lists all profile screens share.
		onClick(findViewById(section));
	}

	@Override
	protected int getLayout() {
		return R.layout.friends_profile_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		sections = new ProfileSections(this, R.id.lv_statuses, R.id.lv_friends);
		for (int id : new int[] { R.id.bt_statuses, R.id.bt_follows, R.id.bt_fans, R.id.bt_message })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (profile == null)
			return;
		if (v.getId() == R.id.bt_message) {
			final EditText et = new EditText(this);
			new AlertDialog.Builder(this).setTitle("发消息给" + profile.getName()).setView(et)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							HandlerMessageTask task = new SendMessageTask(FriendsProfileActivity.this, et.getText()
									.toString(), profile.getId());
							task.setCodeMsg(1, "发送成功");
							task.execute();
						}
					}).setNegativeButton(R.string.cancel, null).show();
		} else {
			section = v.getId();
			// Follows and fans both show in lv_friends; only statuses use lv_statuses.
			sections.showSection(v.getId(), v.getId() == R.id.bt_statuses ? R.id.lv_statuses : R.id.lv_friends);
		}
	}
}
