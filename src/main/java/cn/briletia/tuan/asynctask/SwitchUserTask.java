/*
 * Switches account on the server, then replaces the local profile and clears message state. It
 * returns 1 on success, -1 when the server refuses, or the parse exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;

/**
 * Binds this phone to another of its accounts, then loads that account's profile. The old
 * account's messages are dropped.
 */
public class SwitchUserTask extends HandlerMessageTask {
	private int userId;

	public SwitchUserTask(BaseActivity context, int userId) {
		super(context);
		this.userId = userId;
		showDialog = true;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			// A false answer returns -1 before any local state changes, so the old profile and
			// messages stay.
			if (!(Boolean) JSONParser.parseWithCodeMessage(ServerApi.SwitchUser, HttpsManager.switchUser(userId)))
				return -1;
			String result = HttpsManager.getProfile();
			Profile profile = (Profile) JSONParser.parseWithCodeMessage(ServerApi.GetProfile, result);
			// The raw JSON is saved as a preference, while the parsed profile goes to GlobalValue.
			PropertyArray.writePreference("pre_key_my_profile", result);
			GlobalValue.setMyProfile(profile);
			// Conversations and the message table are cleared only after the new profile is
			// stored.
			GlobalValue.clearConversations();
			DBAdapter.getMsgDB().clear();
			return 1;
		} catch (JSONParseException e) {
			return e;
		}
	}
}
