package cn.briletia.tuan.thread;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.util.GlobalValue;

import org.json.JSONObject;

/**
 * 通过该线程获取是否有新消息
 *
 */
public class GetHasNewMessageThread extends ThreadWithHandler<Integer>{

	/**
	 * Polling interval: 20 seconds.
	 */
	public static final int SLEEP_TIME = 20000;
	
	@Override
	public void run()
	{
		while(true)
		{
			// The loop exits only here; while the app is hidden, each cycle just sleeps.
			if(!isInterrupted())
			{
				if(BaseActivity.isAppShowing())
				{
					String result = HttpsManager.hasNewMessage();
					try
					{
						final JSONObject job = new JSONObject(result);
						// get new message count
						try {
							int newMsgCount = job.getInt("count");
							GlobalValue.setNewMessageCount(newMsgCount);
						} catch(Exception e) {}
						// get new comment count
						try {
							int newCommmentCount = job.getInt("new_comment_count");
							GlobalValue.setNewCommentCount(newCommmentCount);
						} catch(Exception e) {}
						if(successHandler != null)
							successHandler.process(null);
					}catch (Exception e) {}
				}
			}
			else break;
			try
			{
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				// The sleep cleared the flag; it is set again so that the loop ends.
				interrupt();
			}
		}
	}
	
}
