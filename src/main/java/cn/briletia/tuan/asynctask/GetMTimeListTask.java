/*
 * Fetches movies for the Now time type, parses them with the ActivityRecommend key and merges them
 * into GlobalValue's MTime list under a null category. No page number or interrupt check is
 * involved, and a caught CustomException is returned as the task result.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.CustomException;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

public class GetMTimeListTask extends HandlerMessageTask {
	private List<MActivity> list;
	
	/**
	 * There is only one constructor, so every caller chooses whether the progress bar is shown.
	 */
	public GetMTimeListTask(BaseActivity context,boolean showProcessBar) {
		super(context);
		this.showDialog = showProcessBar;
	}

	@Override
	protected Object doInBackground(Void... params) {
		String result = HttpsManager.queryMovies(TaskParam.TimeType.Now.value());
		try {
			list = (List<MActivity>) JSONParser.parseWithCodeMessage(ServerApi.ActivityRecommend, result);
			return GlobalValue.addMActivities(list, MAType.MTime, null);
		} catch (CustomException e) {
			return e;
		}
	}

}
