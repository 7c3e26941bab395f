/*
 * Asks the server for the device position from a JSON parameter and stores the parsed location
 * globally. It caches the raw reply in preferences when the location's city has a known area
 * entry. It does nothing while the app is not showing, and on a parse failure it retries up to
 * five times, 200 ms apart.
 */
package cn.briletia.tuan.thread;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.loc.CityArea;
import cn.briletia.tuan.util.GlobalValue;

public class GetLocationThread extends Thread{

	private static final int MAX_REPEAT_TIME = 5;
	private String param;
	
	/**
	 * 构造函数
	 * @param jsonParam Json格式的参数
	 */
	public GetLocationThread(String jsonParam)
	{
		this.param = jsonParam;
	}
	
	public void run()
	{
		if(!BaseActivity.isAppShowing())
			return;
		for(int i = 0; i < MAX_REPEAT_TIME; i++)
		{
			String result = HttpsManager.queryPosition(param);
			try
			{
				Location loc = (Location) JSONParser.parseWithCodeMessage(ServerApi.QueryPosition, result);
				GlobalValue.setmLocation(loc);
				String city = loc.getCity();
				CityArea c = PropertyArray.getCityArea(city);
				if(c != null)
				{
					// 如果该城市被开通了，则更新preference文件
					PropertyArray.writePreference(
							"pre_key_last_location", result);
				}
				// Any successful parse ends the retries, whether or not the reply was cached.
				return;
			} catch (JSONParseException e) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException ei) {}
			}
		}
	}
}
