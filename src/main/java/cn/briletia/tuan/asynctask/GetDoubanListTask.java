/*
 * Loads one page of city activities for a DoubanCategory, parses them and appends them to
 * GlobalValue's Douban list for that category. The page number is read from GlobalValue before the
 * request. The value from addMActivities, or a caught CustomException, becomes the task result.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.CustomException;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.DoubanCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

public class GetDoubanListTask extends HandlerMessageTask {

	private DoubanCategory category;
	private List<MActivity> list;
	
	public GetDoubanListTask(BaseActivity context, DoubanCategory category) {
		this(context, category, false);
	}
	
	public GetDoubanListTask(BaseActivity context, DoubanCategory category, boolean showProgress) {
		super(context);
		this.category = category;
		showDialog = showProgress;
	}
	@Override
	protected Object doInBackground(Void... params) {
		int page = GlobalValue.getPageNum(MAType.Douban, category);
		String result = HttpsManager.queryCityActivities(page,category);
		try {
			list = (List<MActivity>) JSONParser.parseWithCodeMessage(ServerApi.ActivityRecommend, result);
			// Interruption is checked only after parsing, so a cancelled task still parses the
			// response but skips the merge and returns -100.
			return isInterrupt() ? -100 : GlobalValue.addMActivities(list, MAType.Douban, category);
		} catch (CustomException e) {
			return e;
		}
	}

}
