/*
 * After a 5 s delay, uploads pending behaviour and data logs on every run. Only if the daily
 * preference flag is empty does it go on to fetch the property table and download missing loading
 * images. It then writes that flag with a date, so a later run whose daily read returns it stops
 * after the log upload. The download rate limit is picked from the network type before any image
 * is written.
 */
package cn.briletia.tuan.thread;

import android.content.Context;

import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.file.DownloadManager;
import cn.briletia.tuan.log.DataLogManager;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.NetUtil;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 每日获取一次的资源
 *
 */
public class GetResourcesDailyThread extends Thread{

	public static final int ConnectTimeOutTime = 10 * 1000;
	private static final String PRE_KEY_GET_RESOURCES_DAILY =
		"pre_key_get_resources_daily";
	
	private static int MAX_FLOW_RATE_WIFI = 15;
	private static int MAX_FLOW_RATE = 5;
	/**
	 * Set in run before getLoadingImgs passes it to DownloadManager.writeFile: 15 on Wi-Fi, 5
	 * otherwise.
	 */
	private int flowRate;
	
	private Context mContext;
	
	public GetResourcesDailyThread(Context context)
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
		// 每次启动上传日志
		uploadLogs();
		// 读取preference文件，判断日期
		String flag = PropertyArray.readPreferenceDaily(PRE_KEY_GET_RESOURCES_DAILY);
		if(flag != null && flag.length() > 0)
			return;
		// 根据网络类型，改变流量阀值，并设置此时的阀值
		if(NetUtil.isNetworkWifi(mContext))
			flowRate = MAX_FLOW_RATE_WIFI;
		else flowRate = MAX_FLOW_RATE;
		// 获取属性表
		getProperties();
		// 加载加载图
		getLoadingImgs();
		// 写preference（设置日期）
		PropertyArray.writePreferenceWithDate(PRE_KEY_GET_RESOURCES_DAILY, "{}");
	}
	
	/**
	 * 获取加载图相关参数
	 */
	private void getLoadingImgs()
	{
		String result = HttpsManager.getLoadingImgs();
		try
		{
			List<String> files = (List<String>)JSONParser.parseWithCodeMessage(ServerApi.GetLoadingImgs, result);
			// Only urls with no existing file are downloaded, and the first exception of any kind
			// skips all remaining images.
			for(String url : files)
			{
				File f = DownloadManager.getFile(url);
				if(f == null || !f.exists())
				{
					// try-with-resources closes the stream after writing, even when writeFile
					// throws.
					try (InputStream is = getIntputStream(url)) {
						DownloadManager.writeFile(url, is, flowRate);
					}
					LogUtils.Logd(LogTag.THREAD, "LoadingImg: " + url + " loaded.");
				}
			}
		} catch (Exception e)
		{
			return;
		}
	}

	/**
	 * 上传行为日志和数据日志：服务器收下的清除，未收下的留到下次
	 */
	private void uploadLogs()
	{
		String log = LogManager.getLog();
		// A null log means there is nothing to upload, so no request is made.
		if(log != null)
		{
			if(isTaken(HttpsManager.uploadLog(log)))
				LogManager.logSuccessMethod();
			else LogManager.logFailMethod();
		}
		log = DataLogManager.getLog();
		if(log != null)
		{
			if(isTaken(HttpsManager.uploadDataLog(log)))
				DataLogManager.logSuccessMethod();
			else DataLogManager.logFailMethod();
		}
	}

	private boolean isTaken(String result)
	{
		try
		{
			// A reply that fails to parse counts as not taken, so the fail method runs and the log
			// is kept.
			return JSONParser.parseOnlyCode(ServerApi.UploadLog, result);
		} catch (JSONParseException e)
		{
			return false;
		}
	}

	/**
	 * 获取所有属性
	 */
	private void getProperties()
	{
		String result = HttpsManager.getProperties();
		PropertyArray.writePreference("pre_key_properties", result);
	}
	
	private InputStream getIntputStream(String url) throws IOException
	{
		URL mUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection)mUrl.openConnection();
		conn.setConnectTimeout(ConnectTimeOutTime);
		conn.setDoInput(true);
		conn.connect();
		return conn.getInputStream();
	}
}
