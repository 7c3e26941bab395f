/*
 * Fetches a user's profile and updates the cache in GlobalValue. An existing Profile is updated in
 * place from the "profile" object of the response; otherwise the full response is parsed into a
 * new Profile and registered. Returns 1 on success, the JSONParseException on a parse failure, and
 * -1 when the raw JSON cannot be read.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.json.JProfile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileTask extends HandlerMessageTask {

	private int userId;
	
	public GetProfileTask(BaseActivity context,int userId, boolean showProcessBar) {
		super(context);
		this.userId = userId;
		this.showDialog = showProcessBar;
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		String result = HttpsManager.getProfile(userId);
		// The cache lookup decides which parse path runs for the response already fetched.
		Profile profile = GlobalValue.getProfile(userId);
		try {
			if(profile != null){
				@SuppressWarnings("deprecation")
				JProfile  jp = (JProfile) JSONParser.parseByClass(JProfile.class, new JSONObject(result).getJSONObject("profile"));
				profile.setProfile(jp);
			}else{
				profile = (Profile) JSONParser.parseWithCodeMessage(ServerApi.GetProfile, result);
				GlobalValue.addProfile(profile);
			}
			return 1;
		} catch (JSONParseException e) {
			return e;
		} catch (JSONException e) {
			return -1;
		}
	}

}
