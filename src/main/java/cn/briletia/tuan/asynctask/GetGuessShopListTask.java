/*
 * Requests shop suggestions for the Guess category's current version and answer list, parses them
 * with the GuessShop key and merges them into the Dianpin list under DianpinCategory.Guess. No
 * page number is used. The result is addMActivities' return value, -100 when interrupted after the
 * request, or the caught CustomException.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.CustomException;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

public class GetGuessShopListTask extends HandlerMessageTask {
	private List<MActivity> list;
	
	/**
	 * The short constructor shows the progress dialog by default.
	 */
	public GetGuessShopListTask(BaseActivity context) {
		this(context,true);
	}

	public GetGuessShopListTask(BaseActivity context,boolean showProgress) {
		super(context);
		showDialog = showProgress;
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		// The params are read from the shared Guess constant at run time, so they must be set
		// before the task starts.
		DianpinCategory.GuessParams gp = (DianpinCategory.GuessParams) DianpinCategory.Guess.getParams();
		String result = HttpsManager.guessShops(gp.getVersion(), gp.getAnswerList());
		if(isInterrupt())
			return -100;
		try {
			list = (List<MActivity>) JSONParser.parseWithCodeMessage(ServerApi.GuessShop,result);
			return GlobalValue.addMActivities(list, MAType.Dianpin, DianpinCategory.Guess);
		} catch (CustomException e) {
			return e;
		}
	}

}
