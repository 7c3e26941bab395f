/*
 * Fetches one page of current ticket events for a category and appends them to the global activity
 * store under the Damai type. The page number is read from that store, and the time filter is
 * fixed to Now. The parsed list is handed to addMActivities, whose return value becomes the task
 * result.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.CustomException;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.DamaiCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

public class GetDamaiListTask extends HandlerMessageTask {

	private DamaiCategory category;
	private List<MActivity> list;
	
	public GetDamaiListTask(BaseActivity context, DamaiCategory category) {
		this(context, category, false);
	}
	
	public GetDamaiListTask(BaseActivity context, DamaiCategory category, boolean showProgress) {
		super(context);
		this.category = category;
		showDialog = showProgress;
	}

	@Override
	protected Object doInBackground(Void... params) {
		int page = GlobalValue.getPageNum(MAType.Damai, category);
		int timeType = TaskParam.TimeType.Now.value();
		String result = HttpsManager.queryTicket(category, timeType, page);
		// When interrupted during the request, returns -100 without parsing, so the global store
		// is left unchanged.
		if (isInterrupt()) {
			return -100;
		}
		try {
			list = (List<MActivity>) JSONParser.parseWithCodeMessage(ServerApi.ActivityRecommend, result);
			return GlobalValue.addMActivities(list, MAType.Damai, category);
		} catch (CustomException e) {
			return e;
		}
	}
}
