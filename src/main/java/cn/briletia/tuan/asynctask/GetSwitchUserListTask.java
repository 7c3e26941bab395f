/*
 * Fetches the list of profiles that can be switched to, parses it and keeps it for getProfiles.
 * Returns 1 on success or the caught JSONParseException, and always shows the progress dialog.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;

import java.util.List;

public class GetSwitchUserListTask extends HandlerMessageTask {

	private List<Profile> profiles;
	
	public GetSwitchUserListTask(BaseActivity context) {
		super(context);
		showDialog = true;
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		String result = HttpsManager.getSwitchUserList();
		try {
			profiles = (List<Profile>) JSONParser.parseWithCodeMessage(ServerApi.GetSwitchUserList, result);
			return 1;
		} catch (JSONParseException e) {
			return e;
		}
	}
	
	/**
	 * Null until a run has parsed successfully, so read it only after the task finishes.
	 */
	public List<Profile> getProfiles() {
		return profiles;
	}

}
