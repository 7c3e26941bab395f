/*
 * Loads the greeting image data from a copy cached in preferences, and fetches it from
 * HttpsManager only when nothing is stored. A successful parse writes the text back to the cache
 * and keeps the NewYearImgs object for getImgs. A parse failure clears the cache and returns the
 * exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.activity.newyear.NewYearImgs;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;

public class GetNewYearImgsTask extends HandlerMessageTask {

	private static final String PRE_KEY_NEW_YEAR_IMGS = "pre_key_new_year_imgs";
	
	private NewYearImgs nImgs;
	
	public GetNewYearImgsTask(BaseActivity context) {
		super(context);
		showDialog = true;
	}

	@Override
	protected Object doInBackground(Void... params) {
		String result = PropertyArray.readPreference(PRE_KEY_NEW_YEAR_IMGS);
		if(result == null || result.length() == 0)
			result = HttpsManager.getGreetingImgs();
		try {
			nImgs = (NewYearImgs) JSONParser.parseWithCodeMessage(ServerApi.GetNewYearImgs, result);
			PropertyArray.writePreference(PRE_KEY_NEW_YEAR_IMGS,result);
			return 1;
		} catch (JSONParseException e) {
			// Dropping the stored text keeps an unparseable copy from being reused, so the next
			// run fetches it again.
			PropertyArray.removePreference(PRE_KEY_NEW_YEAR_IMGS);
			return e;
		}
	}
	
	/**
	 * Null until doInBackground has parsed successfully, so read it only after the task finishes.
	 */
	public NewYearImgs getImgs() {
		return nImgs;
	}

}
