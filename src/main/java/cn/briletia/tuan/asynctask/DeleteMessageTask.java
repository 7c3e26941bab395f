/*
 * Gathers the server ids of messages to delete and sends them all in one changeMessageMode
 * request. The ids come from one conversation, one message or a list of conversations. On success,
 * each id is deleted from the local message database, then the matching objects are removed from
 * the global in-memory lists. conList and msgList hold the objects for memory; deleteList holds
 * the ids. Returns 1, -1, or the parse exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Conversation;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以删除单个消息
 * 可以删除会话
 *
 */
public class DeleteMessageTask extends HandlerMessageTask {

	private List<Conversation> conList = new ArrayList<Conversation>();
 	private List<SimpleMessage> msgList = new ArrayList<SimpleMessage>();  
	private List<Integer> deleteList = new ArrayList<Integer>();
	
	public DeleteMessageTask(BaseActivity context, Conversation deleteCon) {
		super(context);
		showDialog = true;
		conList.add(deleteCon);
		deleteList.addAll(deleteCon.getMessageIds());
	}
	
	public DeleteMessageTask(BaseActivity context, SimpleMessage msg) {
		super(context);
		showDialog = true;
		msgList.add(msg);
		deleteList.add(Integer.valueOf(msg.getMessageId()));
	}
	
	public DeleteMessageTask(BaseActivity context, List<Conversation> deleteCons) {
		super(context);
		showDialog = true;
		conList.addAll(deleteCons);
		for (Conversation con : deleteCons) {
			deleteList.addAll(con.getMessageIds());
		}
		// Only the list constructor registers messages for codes 1 and -1.
		setCodeMsg(1, "删除成功");
		setCodeMsg(-1, "删除失败，请稍候重试");
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		// The first argument is null; only deleteList carries the ids.
		String result = HttpsManager.changeMessageMode(null, deleteList);
		try {
			if (JSONParser.parseOnlyCode(ServerApi.ChangeMessageFlag, result)) {
				for (Integer id : deleteList) {
					DBAdapter.getMsgDB().deleteData(id);
				}
				// Runs after every database delete, so an exception from deleteData leaves the
				// global lists unchanged.
				deleteGlobalMsg();
				return 1;
        	} else {
        		return -1;
        	}
		} catch (JSONParseException e) {
			return e;
		}
	}
	
	private void deleteGlobalMsg() {
		// Each constructor fills just one of conList and msgList, so at most one of these branches
		// runs.
		if (conList.size() > 0) {
			GlobalValue.deleteConversations(conList);
		}
		if (msgList.size() > 0) {
			GlobalValue.deleteMessages(msgList);
		}
	}
}
