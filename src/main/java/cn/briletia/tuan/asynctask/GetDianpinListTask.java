/*
 * Fetches one page of shop listings for a DianpinCategory on a background thread, parses them and
 * merges them into the shared lists in GlobalValue. The page number comes from GlobalValue for
 * this type and category, and the category decides which HttpsManager query runs. The parsed list
 * goes to GlobalValue.addMActivities, whose return value becomes the task result. A
 * CustomException raised while querying or parsing is returned as the result rather than thrown.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.CustomException;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.loc.Area;
import cn.briletia.tuan.property.loc.District;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

public class GetDianpinListTask extends HandlerMessageTask {
	private DianpinCategory category;
	/**
	 * Holds only the most recently parsed page, not the merged list.
	 */
	private List<MActivity> list;
	
	public GetDianpinListTask(BaseActivity context, DianpinCategory category) {
		this(context, category, false);
	}
	
	public GetDianpinListTask(BaseActivity context, DianpinCategory category, boolean showProgress) {
		super(context);
		this.category = category;
		showDialog = showProgress;
	}

	@Override
	protected Object doInBackground(Void... params) {
		int page = GlobalValue.getPageNum(MAType.Dianpin, category);
		try{
			String result = null;
			switch(category){
			case All:
				// The params are read from the shared enum constant when the task runs, so they
				// must be set before execute.
				DianpinCategory.AllParams sp = (DianpinCategory.AllParams) category.getParams();
				String area = sp.area.getValue().toString();
				String cookstyle = sp.cookStyle.getValue().toString();
				// The orderBy value must hold a ';' so that both parts exist; for example "a;b"
				// gives whereOrder[0]="a" and whereOrder[1]="b".
				String[] whereOrder = sp.orderBy.getValue().toString().split(";");
				// An Area or District selection queries by region; any other area value queries
				// around the current location instead.
				if(sp.area instanceof Area || sp.area instanceof District){
					result = HttpsManager.queryAreaShops(page,area,cookstyle,whereOrder[0],whereOrder[1]);
				}else{
					// A location query needs a known location; with EMPTY_LOCATION the task stops
					// before any request, and the catch below returns CustomException(18).
					if(GlobalValue.getmLocation() == Location.EMPTY_LOCATION)
						throw new CustomException(18);
					result = HttpsManager.queryLocalShops(page,area,cookstyle,whereOrder[0],whereOrder[1]);
				}
				break;
			case Search:
				DianpinCategory.SearchParams lp = (DianpinCategory.SearchParams) category.getParams();
				result = HttpsManager.searchShops(page, lp.name.toString());
				break;
			case Guess:
				DianpinCategory.GuessParams gp = (DianpinCategory.GuessParams) category.getParams();
				result = HttpsManager.guessShops(gp.getVersion(),gp.getAnswerList());
				break;
			// Any other category leaves result null, and that null still goes to the parser.
			default:
				break;
			}
			// Checked after the network call, so a cancelled task skips parsing and merging and
			// returns -100.
			if(isInterrupt())
					return -100;
			list = (List<MActivity>) JSONParser.parseWithCodeMessage(ServerApi.QueryShops, result);
			return GlobalValue.addMActivities(list, MAType.Dianpin, category);
		}catch(CustomException e){
			return e;
		}
	}
}
