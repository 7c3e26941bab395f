package cn.briletia.tuan.thread;

import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;

public class InitProfileThread extends ThreadWithHandler<Profile>
{

	private int sleepTime = 2000;
	private static final int MAX_REPEAT_TIME = 10;

	@Override
	public void run()
	{
		Profile profile = null;
		String result;
		// Any cached profile goes to the handler at once; the server fetch still follows.
		try
		{
			result = PropertyArray.readPreference("pre_key_my_profile");
			if (result != null)
				profile = (Profile) JSONParser.parseWithCodeMessage(
						ServerApi.GetProfile, result);
			if (profile != null)
			{
				GlobalValue.setMyProfile(profile);
				if (successHandler != null)
					successHandler.process(profile);
			}
		} catch (Exception e)
		{
		}
		for (int i = 0; i < MAX_REPEAT_TIME; i++)
		{
			try
			{
				result = HttpsManager.getProfile();
				// No reply (the server is not reached) waits and retries as a null profile does.
				profile = result == null ? null : (Profile) JSONParser.parseWithCodeMessage(
						ServerApi.GetProfile, result);
				// A null profile waits, then retries; sleepTime doubles 2 s, 4 s, 8 s... and
				// starts again at 2 s in a new instance.
				if (profile == null)
					Thread.sleep(sleepTime);
				else
				{
					PropertyArray.writePreference("pre_key_my_profile", result);
					GlobalValue.setMyProfile(profile);
					handleSuccess(profile);
					return;
				}
				sleepTime *= 2;
			} catch (Exception e)
			{
				// Any exception ends retrying.
				return;
			}
		}
	}

}
