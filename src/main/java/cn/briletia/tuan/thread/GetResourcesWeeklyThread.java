/*
 * After a 5 s delay, checks the weekly preference flag, and only when it is empty does it refresh
 * the question set and the alliance list. It then writes the flag with a date. Both refreshes
 * swallow parse failures, so the flag is written even when neither succeeds.
 */
package cn.briletia.tuan.thread;

import android.content.Context;

import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.NetUtil;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.Alliance;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.dianping.qa.QuestionSet;

import java.util.List;

/**
 * 每周获取一次的资源
 *
 */
public class GetResourcesWeeklyThread extends Thread{

	public static final int ConnectTimeOutTime = 10 * 1000;
	private static final String PRE_KEY_GET_RESOURCES_WEEKLY =
		"pre_key_get_resources_weekly";
	
	private Context mContext;
	
	public GetResourcesWeeklyThread(Context context)
	{
		mContext = context;
	}
	
	public void run()
	{
		// 每次开始时延迟5秒
		try
		{
			Thread.sleep(5000);
		} catch (InterruptedException e) {}
		// 读取preference文件，判断日期
		String flag = PropertyArray.readPreferenceWeekly(PRE_KEY_GET_RESOURCES_WEEKLY);
		if(flag == null || flag.length() <= 0)
		{
			// 读Questionset
			getQuestionSet();
			// 读Alliance
			getAlliance();
			PropertyArray.writePreferenceWithDate(PRE_KEY_GET_RESOURCES_WEEKLY, "{}");
		}
	}
	
	/**
	 * 获取问题集
	 */
	private void getQuestionSet()
	{
		QuestionSet set = PropertyArray.getQuesiontSet();
		String version;
		// An empty version is sent when no set is stored yet; otherwise the stored set's version
		// goes with the request.
		if(set == null)
			version = "";
		else version = set.getVersion();
		String result = HttpsManager.getQuestionSet(version);
		try
		{
			String deResult = NetUtil.decodePostApi(result);
			String data = (String)JSONParser.parseWithCodeMessage(
					ServerApi.GetQuestionSet, deResult);
			// The stored value is the raw reply, not the decoded one. It is written only when the
			// decoded data is non-empty.
			if(data != null && data.length() > 0)
				PropertyArray.writePreference(
						"pre_key_question_set", result);
		} catch (JSONParseException jse) {}
	}

	/**
	 * 获取Alliance列表，先读缓存，缓存无效时从服务器获取
	 */
	private void getAlliance()
	{
		for(int i = 0; i < 2; i++)
		{
			String result;
			// Pass 0 tries the cached copy and pass 1 the server. An empty cache skips straight to
			// the server, and only a server reply is written back with a fresh date.
			if(i == 0)
			{
				result = PropertyArray.readPreferenceWeekly(
						"pre_key_alliance");
				if(result == null || result.length() == 0)
					continue;
			}
			else result = HttpsManager.getAlliances();
			try
			{
				@SuppressWarnings("unchecked")
				List<Alliance> array = (List<Alliance>)JSONParser.parseWithCodeMessage(
						ServerApi.GetAlliance, result);
				if(array != null)
				{
					if(i > 0)
						PropertyArray.writePreferenceWithDate(
								"pre_key_alliance", result);
					PropertyArray.initAlliances(array);
					return;
				}
			} catch (JSONParseException jse){}
		}
	}
}
