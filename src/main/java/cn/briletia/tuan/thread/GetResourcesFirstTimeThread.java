/*
 * On the first login only, fetches the list of switchable users and stores its size as the global
 * suspect user count. A reply that fails to parse leaves the count unchanged.
 */
package cn.briletia.tuan.thread;

import android.content.Context;

import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

/**
 * 第一次登陆时要获取的资源
 *
 */
public class GetResourcesFirstTimeThread extends Thread{

	private Context mContext;
	
	public GetResourcesFirstTimeThread(Context context)
	{
		mContext = context;
	}
	
	public void run()
	{
		if(PropertyArray.isFirstTimeLogin())
		{
			// 找出嫌疑用户列表，读出列表长度
			getSuspectUserCount();
		}
	}
	
	/**
	 * 获取嫌疑用户列表
	 */
	private void getSuspectUserCount()
	{
		String result = HttpsManager.getSwitchUserList();
		try
		{
			List<Profile> profiles = (List<Profile>)JSONParser.parseWithCodeMessage(
					ServerApi.GetSwitchUserList, result);
			// The count is the number of parsed profiles, so an empty list sets it to zero.
			GlobalValue.setSuspectUserCount(profiles.size());
		} catch(JSONParseException jse){}
	}

}
