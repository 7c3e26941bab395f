/*
 * Loads covered-city ids, first from the weekly cached reply and then from the server up to four
 * times. It initializes PropertyArray with the first parsed array and caches a server reply with a
 * date.
 */
package cn.briletia.tuan.thread;

import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;

public class RetrieveCityResourceThread extends ThreadWithHandler<String[]>{

	private int sleepTime = 2000;
	private static final int MAX_REPEAT_TIME = 5;
	
	@Override
	public void run()
	{
		for(int i = 0; i < MAX_REPEAT_TIME; i++)
		{
			String result;
			if(i == 0)
			{
				result = PropertyArray.readPreferenceWeekly("pre_key_retrieved_city");
				// An empty cache skips to the server without sleeping. A cached reply that fails
				// to parse does wait before the first server try.
				if(result == null || result.length() == 0)
					continue;
			}
			else result = HttpsManager.retrieveCityResource();
			try {
				int[] array = (int[])JSONParser.parseWithCodeMessage(
						ServerApi.RetrieveCityResource, result);
				if(array != null)
				{
					if(i > 0)
						PropertyArray.writePreferenceWithDate(
								"pre_key_retrieved_city", result);
					PropertyArray.initCoveredCities(array);
					return;
				}
			} catch (JSONParseException e) {}
			// Waits 2 s, 4 s, 8 s...; a new instance starts again at 2 s.
			try {
				Thread.sleep(sleepTime);
				sleepTime *= 2;
			} catch (InterruptedException ei) {}
		}
	}
	
}
