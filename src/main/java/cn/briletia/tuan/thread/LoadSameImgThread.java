/*
 * Loads one image url, first from ImageBuffer and otherwise by downloading it, caching it and
 * reading it back, then hands a UrlBitmap to every registered handler. Requesters of the same url
 * share one instance through addSuccessHandler, with the handler list guarded by lock. After
 * delivery, or on interrupt, the handlers and url are cleared, so isRunning turns false.
 */
package cn.briletia.tuan.thread;

import android.graphics.Bitmap;

import cn.briletia.tuan.file.ImageBuffer;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.UrlBitmap;
import cn.briletia.tuan.util.MethodHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LoadSameImgThread extends Thread{

	public static final int ConnectTimeOutTime = 20 * 1000;// 连接超时时间
	private String url;
	private List<MethodHandler<UrlBitmap>> handler;
	private Object lock = new Object();// 用于handler列表的同步
	private boolean isInterrupt = false;
	
	public LoadSameImgThread(String url, MethodHandler<UrlBitmap> postHandler){
		super();
		this.url = url;
		this.handler = new ArrayList<MethodHandler<UrlBitmap>>();
		handler.add(postHandler);
	}
	
	@Override
	public void run(){
		if(url == null)
			return;
		LogUtils.Logd(LogTag.THREAD, "Loading: " + url);
		Bitmap bm = null;
		// Single-pass loop: break leaves with bm as it stands (null for an empty or malformed url)
		// and still delivers, while return skips delivery.
		do{
			if(isInterrupted())
				return;
			if(url.length() == 0)
				break;
			HttpURLConnection conn = null;
			try{
				bm = ImageBuffer.readImg(url);
				if(isInterrupted())
					return;
				if(bm == null){
					URL mUrl = new URL(url);
					conn = (HttpURLConnection)mUrl.openConnection();
					conn.setConnectTimeout(ConnectTimeOutTime);
					conn.setDoInput(true);
					conn.connect();
					if(isInterrupted())
						return;
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					// Buffers the whole body in memory before writing it to the cache, checking
					// for a cancel between chunks.
					while((len = is.read(buffer)) > 0){
						if(isInterrupted())
							return;
						bo.write(buffer, 0, len);
					}
					bo.flush();
					ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
					ImageBuffer.writeFile(url, bi);
					bm = ImageBuffer.readImg(url);
					is.close();
					LogUtils.Logd(LogTag.THREAD, url + " loaded.");
				}
			} catch(MalformedURLException e){
				break;
			} catch (IOException e){
				// An I/O failure is only logged; delivery still follows with bm possibly null.
				LogUtils.Loge(LogTag.IO, "Loading img failed: " + url);
			} finally {
				// A cancelled or failed download releases its connection too.
				if(conn != null)
					conn.disconnect();
			}
		}while(false);
		// Handlers may receive a null bitmap. onDestroy then clears them under the same lock that
		// addSuccessHandler takes.
		if(!isInterrupted())
			synchronized(lock){
				for(MethodHandler<UrlBitmap> mh : handler)
					mh.process(new UrlBitmap(bm, url));
				onDestroy();
			}
	}
	
	public boolean isRunning(){
		return url != null;
	}
	
	public List<MethodHandler<UrlBitmap>> getHandlerList(){
		return handler;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void addSuccessHandler(MethodHandler<UrlBitmap> mh){
		synchronized(lock){
			// Duplicate handlers are ignored, so one requester is not called twice.
			if(!handler.contains(mh))
				handler.add(mh);
		}
	}
	
	public void addSuccessHandler(List<MethodHandler<UrlBitmap>> mh){
		synchronized(lock){
			// The single-handler method takes the lock again; Java monitors are reentrant, so this
			// does not block.
			for(MethodHandler<UrlBitmap> m : mh)
				addSuccessHandler(m);
		}
	}
	
	public boolean hasSameImgUrl(Object o) {
		if(o == null)
			return false;
		Class<?> oClass = o.getClass();
		if(oClass != getClass())
			return false;
		LoadSameImgThread t = (LoadSameImgThread)o;
		String u = t.getUrl();
		if(u == null || u.length() == 0)
			return false;
		return u.equals(url);
	}

	/**
	 * 清空handler列表和url
	 */
	private void onDestroy(){
		handler.clear();
		url = null;
	}
	
	/**
	 * Sets only this flag and clears handlers, under the lock that delivery holds; Thread's own
	 * interrupt status is untouched.
	 */
	public void interrupt(){
		isInterrupt = true;
		synchronized(lock){
			onDestroy();
		}
	}
	
	public boolean isInterrupted(){
		return isInterrupt;
	}
}
