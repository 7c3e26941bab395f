/*
 * Calls HttpsManager.hasNewMessage in a loop for the new-message and new-comment counts while the
 * app is hidden and a network is up. It stores the counts in GlobalValue and fires the success
 * handler when either count rises. Between polls it waits for an interval that depends on the hour
 * of day and on whether the connection is Wi-Fi.
 */
package cn.briletia.tuan.service;

import android.content.Context;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.NetUtil;
import cn.briletia.tuan.thread.ThreadWithHandler;
import cn.briletia.tuan.util.GlobalValue;

import java.util.Date;

import org.json.JSONObject;

public class QueryNewMessageThread extends ThreadWithHandler<Integer> {
	private static final long SLEEP_INTERVAL_WIFI = 1000 * 60 * 5;
	private static final long SLEEP_INTERVAL = 1000 * 60 * 15;
	private Context ctx;
	private int lastNewMsgCount = 0;
	private int lastNewCommentCount = 0;
	
	public QueryNewMessageThread(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			try {
				if (!BaseActivity.isAppShowing()
						&& NetUtil.isNetworkAvailable(ctx)) {
					String result = HttpsManager.hasNewMessage();
					JSONObject job = new JSONObject(result);
					boolean hasNewStatus = false;
					
					// Each count is parsed in its own try, so a missing key skips only that count;
					// a lower count just lowers the baseline without firing.
					try {
						int newMsgCount = job.getInt("count");
						GlobalValue.setNewMessageCount(newMsgCount);
						if (newMsgCount > lastNewMsgCount) {
							hasNewStatus = true;
						}
						lastNewMsgCount = newMsgCount;
					} catch (Exception e) {
					}

					try {
						int newCommentCount = job.getInt("new_comment_count");
						GlobalValue.setNewCommentCount(newCommentCount);
						if (newCommentCount > lastNewCommentCount) {
							hasNewStatus = true;
						}
						lastNewCommentCount = newCommentCount;
					} catch (Exception e) {
					}
					
					if (hasNewStatus) 
						successHandler.process(null);
				}
			} catch (Exception e) {
			}
			synchronized (this) {
				try {
					// An interruptible wait takes the place of a sleep, so interrupt ends it at
					// once.
					this.wait(getSleepInterval());
				} catch (InterruptedException e) {
					// The wait cleared the flag; it is set again so that the loop ends.
					interrupt();
				}
			}
		}
	}

	public long getSleepInterval() {
		Date date = new Date(); 
		int x = date.getHours();
		// polling frequency by hour of day, clamped to [0.1, 1]
		double frequency = (0.7774*x*x*x*x - 41.762*x*x*x + 755.28*x*x - 4965.4*x + 11664) / 8000.0;
		if (frequency > 1)
			frequency = 1;
		else if (frequency < 0.1)
			frequency = 0.1;
		
		// At hour 0 the curve gives 1.458, which is clamped to 1, so the wait is 5 minutes on
		// Wi-Fi or 15 minutes otherwise. At hour 12 it gives about 0.6, which stretches the Wi-Fi
		// wait to about 8.3 minutes.
		long interval;
		if (NetUtil.isNetworkWifi(ctx))
			interval = (long) (SLEEP_INTERVAL_WIFI / frequency);
		else
			interval = (long) (SLEEP_INTERVAL / frequency);
		
		return interval;
	}

}
