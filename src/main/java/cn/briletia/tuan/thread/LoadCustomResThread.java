/*
 * Fetches a compressed XML resource for one url and writes its data into the custom resource
 * buffer under that url. It reports success or failure through the inherited handlers. After a run
 * the handlers and url are cleared, so a finished instance no longer equals any other.
 */
package cn.briletia.tuan.thread;

import cn.briletia.tuan.file.CustomResBuffer;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;

import java.io.ByteArrayInputStream;

public class LoadCustomResThread extends ThreadWithHandler<Void>{

	public static final int ConnectTimeOutTime = 20 * 1000;// 连接超时时间
	private String url;
	
	public LoadCustomResThread(String url){
		super();
		this.url = url;
	}
	
	@Override
	public void run(){
		LogUtils.Logd(LogTag.THREAD, "Loading: " + url);
		if(!isInterrupted()){
			if(url != null && url.length() > 0){
				try{
					String result = HttpsManager.getCompressedXML(url);
					String data = (String)JSONParser.parseWithCodeMessage(ServerApi.GetCompressedXML, result);
					// getBytes uses the platform default charset. Any exception, including one
					// from null data, goes to the failure handler.
					ByteArrayInputStream is = new ByteArrayInputStream(data.getBytes());
					CustomResBuffer.writeFile(url, is);
					super.handleSuccess(null);
				}catch(Exception e){
					super.handleFailure(null);
				}
			}
			successHandler = null;
			failHandler = null;
			url = null;
		}
	}
	
	public String getUrl(){
		return url;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == null)
			return false;
		Class<?> oClass = o.getClass();
		if(oClass != getClass())
			return false;
		LoadCustomResThread t = (LoadCustomResThread)o;
		String u = t.getUrl();
		if(u == null || u.length() == 0)
			return false;
		return u.equals(url);
	}
}
