/*
 * Follows or unfollows a profile depending on its current relation. The constructor fixes the
 * direction once: create is false when the user already follows the profile (IFollowHim or
 * MutualFollow), true otherwise. doInBackground sends the matching request and returns 1 only when
 * the parsed result is true; false or any exception gives -1. onPostExecute shows a toast, updates
 * the optional CheckBox, adjusts counts, refreshes the relation and calls the success or fail
 * handler.
 */
package cn.briletia.tuan.asynctask;

import android.widget.CheckBox;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.enumeration.Relationship;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyToast;

public class FriendshipTask extends BackableHandlerTask<Void, Void, Integer> {
	private Profile fProfile;
	private CheckBox cb;
	private boolean create = false;
	
	public FriendshipTask(BaseActivity context, Profile fProfile, CheckBox cb, boolean showProcessBar) {
		super(context);
		this.fProfile = fProfile;
		showDialog = showProcessBar;
		this.cb = cb;
		if (fProfile.getRelation() == Relationship.IFollowHim || fProfile.getRelation() == Relationship.MutualFollow) {
			create = false;
		} else {
			create = true;
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		if (create) {
			String result = HttpsManager.friendshipCreate(fProfile.getId());
			try {
				if((Boolean) JSONParser.parseWithCodeMessage(ServerApi.FriendShipCreate, result)) {
					return 1;
				}
			} catch (Exception e) {}
		} else {
			String result = HttpsManager.friendshipDestroy(fProfile.getId());
			try {
				if ((Boolean) JSONParser.parseWithCodeMessage(ServerApi.FriendShipDestroy, result)) {
					return 1;
				}
			} catch (Exception e) {}
		}
		return -1;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result.equals(1)) {
			showToast(create, true);
			if (cb != null) {
				setCbView(create);
			}
			// Following a profile with 10 fans sets it to 11 and raises the current user's follow
			// count by one; unfollowing subtracts one from each.
			updateFollowCount(create);
			fProfile.updateRelation();
			// Success passes 0 to the handler, while failure passes the result itself, -1.
			if (successHandler != null) successHandler.process(0);
		} else {
			showToast(create, false);
			if (failHandler != null) failHandler.process(result);
		}
	}

	private void setCbView(boolean create) {
		// After a successful unfollow the box offers to follow again and is checked; after a
		// follow it offers to unfollow and is unchecked.
		if (!create) {
			cb.setText("加关注");
			cb.setChecked(true);
		} else {
			cb.setText("取消关注");
			cb.setChecked(false);
		}
	}
	
	private void updateFollowCount(boolean create) {
		Profile mProfile = GlobalValue.getMyProfile();
		if (create) {
			fProfile.setFansCount(fProfile.getFansCount() + 1);
			mProfile.setFollowCount(mProfile.getFollowCount() + 1);
		} else {
			fProfile.setFansCount(fProfile.getFansCount() - 1);
			mProfile.setFollowCount(mProfile.getFollowCount() - 1);
		}
	}
	
	private void showToast(boolean create, boolean success) {
		if (success) {
			if (create) {
				MyToast.makeText(context, "添加关注成功").show();
			} else {
				MyToast.makeText(context, "取消关注成功").show();
			}
		} else {
			if (create) {
				MyToast.makeText(context, "添加关注失败").show();
			} else {
				MyToast.makeText(context, "取消关注失败").show();
			}
		}
	}
	
}
