/*
 * Fetches the next page of topics and appends it to the shared topic list returned by
 * GlobalValue.getMThemes. The result of addNewPageList, or a caught JSONParseException, is the
 * task result.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Topic;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MList;

import java.util.List;

public class GetTopicsTask extends HandlerMessageTask {

	/**
	 * Holds only the most recently parsed page.
	 */
	private List<Topic> themes;
	
	public GetTopicsTask(BaseActivity context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Void... params) {
		// The list's page number drives the request.
		MList<Topic> topics = GlobalValue.getMThemes();
		int page = topics.getPage();
		String result = HttpsManager.getThemeParas(page);
		try {
			themes = (List<Topic>) JSONParser.parseWithCodeMessage(ServerApi.GetTopics, result);
			// There is no interrupt check, so a cancelled task still appends its page.
			return topics.addNewPageList(themes);
		} catch (JSONParseException e) {
			return e;
		}
	}

}
