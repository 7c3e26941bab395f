/*
 * Loads the area and district list for a city, trying the preference cache first and then the
 * server. The loop runs up to three passes: pass 0 reads the cached string, and passes 1 and 2
 * fetch from the server. A parsed non-empty list is set on the city's CityArea; only server
 * results are written back with the current date. Returns 1 on success or -1 after all passes
 * fail.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.json.JArea;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.loc.AreaDistricts;
import cn.briletia.tuan.property.loc.CityArea;

import java.util.List;

/**
 * 结果cache一个月
 */
public class GetCityAreaDistrictTask extends HandlerMessageTask {
	private String city;
	private static final int MAX_REPEAT_TIME = 3;
	public GetCityAreaDistrictTask(BaseActivity context, String city, boolean showProgress) {
		super(context);
		this.city = city;
		showDialog = showProgress;
	}
	
	public GetCityAreaDistrictTask(BaseActivity context, String city) {
		super(context);
		this.city = city;
	}

	@Override
	protected Object doInBackground(Void... params) {
		for (int i = 0; i < MAX_REPEAT_TIME; i++) {
			String result = null;
			if (i == 0) {
				result = PropertyArray.readPreferenceMonthly("pre_key_city_area_district_" + city);
				// An empty cache skips the sleep and goes straight to the first server request.
				if (result == null || result.length() == 0) continue;
			} else {
				result = HttpsManager.getCiytAreaDistrict(city);
			}
			try {
				List<JArea> list = (List<JArea>) JSONParser.parseWithCodeMessage(ServerApi.GetCityAreaDistrict, result);
				AreaDistricts areas = new AreaDistricts(list);
				CityArea area = PropertyArray.getCityArea(city);
				// Success also needs a known CityArea; if getCityArea returns null, every pass
				// fails and the task returns -1.
				if (area != null && list != null && list.size() > 0) {
					area.setAreas(areas);
					if (i > 0) {
						PropertyArray.writePreferenceWithDate("pre_key_city_area_district_" + city, result);
					}
					return 1;
				}
			} catch (JSONParseException e){}
			try {
				// 100 ms pause between failed attempts.
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		return -1;
	}
}
