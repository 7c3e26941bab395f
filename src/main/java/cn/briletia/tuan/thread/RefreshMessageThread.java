/*
 * When the global new-message count is positive, zeroes it and fetches up to 100 new messages,
 * storing each in the message database. It starts a ChangeMessageModeThread for the unread ids. It
 * then posts to the activity's handler to add the kept messages globally and notify success.
 * interrupt only sets a flag, which run checks and also sets at its end, so isRunning turns false
 * after one run.
 */
package cn.briletia.tuan.thread;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

public class RefreshMessageThread extends ThreadWithHandler<Void>{

	/**
	 * 0： 新消息
	 */
	public static final int FLAG_ONLY_NEW_MESSAGE = 0;
	public static final int MAX_NEW_MESSAGE_COUNT = 100;
	
	private List<SimpleMessage> msgList = new ArrayList<SimpleMessage>();
	private boolean isStoped = false;
	private BaseActivity ctx; 
	
	public RefreshMessageThread(BaseActivity ctx)
	{
		super();
		this.ctx = ctx;
	}
	
	@Override
	public void run()
	{
		if(GlobalValue.getNewMessageCount() > 0)
		{
			if(isInterrupted())
				return;
			GlobalValue.setNewMessageCount(0);
			String result = HttpsManager.retrieveMessage(1, MAX_NEW_MESSAGE_COUNT, FLAG_ONLY_NEW_MESSAGE);
			try {
				List<SimpleMessage> messages = (List<SimpleMessage>)JSONParser.parseWithCodeMessage(
						ServerApi.RetrieveMessage, result);
				if(isInterrupted())
					return;
				for(SimpleMessage message : messages)
					if(DBAdapter.getMsgDB().insertData(message) >= 0)
						msgList.add(message);
				// 不等待改变已读未读状态
				List<Integer> unreadList = new ArrayList<Integer>();
				for(SimpleMessage msg : messages)
					if(!msg.isReaded())
						unreadList.add(msg.getMessageId());
				ChangeMessageModeThread t = new ChangeMessageModeThread(unreadList, null);
				t.start();
			} catch(JSONParseException jse) {}
			// Posted even after a parse failure; msgList is then empty and the success handler is
			// not called.
			ctx.getHandler().post(new Runnable()
			{

				@Override
				public void run()
				{
					for(SimpleMessage msg : msgList)
						GlobalValue.addMessage(msg);
					if(msgList.size() > 0 && successHandler != null)
						successHandler.process(null);
				}
			});
		}
		interrupt();
	}
	
	public boolean isRunning(){
		return !isStoped;
	}
	
	public void interrupt(){
		isStoped = true;
	}
	
	public boolean isInterrupted(){
		return isStoped;
	}

}
