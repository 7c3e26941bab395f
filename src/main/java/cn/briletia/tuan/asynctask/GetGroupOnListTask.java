/*
 * Fetches one page of GroupOn listings for a GroupOnCategory and merges them into GlobalValue's
 * GroupOn list for that category. Local, List and Recommend each use their own HttpsManager query
 * with the page number from GlobalValue. The response goes through JSONParser.parse, and
 * addMActivities' return value or a caught CustomException is the task result.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.CustomException;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.GroupOnCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

public class GetGroupOnListTask extends HandlerMessageTask {
	private List<MActivity> list;
	private GroupOnCategory category;
	

	public GetGroupOnListTask(BaseActivity context, GroupOnCategory category) {
		this(context, category, false);
	}
	
	public GetGroupOnListTask(BaseActivity context, GroupOnCategory category, boolean showProcess) {
		super(context);
		this.category = category;
		showDialog = showProcess;
	}

	@Override
	protected Object doInBackground(Void... params) {
		String result = null;
		int page = GlobalValue.getPageNum(MAType.GroupOn, category);
		// The category is compared by identity; any category other than these three leaves result
		// null before parsing.
		if(category == GroupOnCategory.Local){
			result = HttpsManager.getLocalGroup(page);
		}else if(category == GroupOnCategory.List){
			GroupOnCategory.ListParams param = (GroupOnCategory.ListParams) category.getParams();
			// The List query also needs the type and order held in the category's ListParams.
			result = HttpsManager.getGroupIntroList(param.type  , param.order, page);
		}else if(category == GroupOnCategory.Recommend){
			result = HttpsManager.getGroupRecommendList(page);
		}
		// Checked before parsing, so a cancelled task returns -100 without touching the shared
		// list.
		if(isInterrupt())
			return -100;
		try {
			// This task uses JSONParser.parse rather than parseWithCodeMessage.
			list = (List<MActivity>) JSONParser.parse(ServerApi.GetGroupOnList,result);
			return GlobalValue.addMActivities(list, MAType.GroupOn, category );
		} catch (CustomException e) {
			return e;
		}
	}

}
