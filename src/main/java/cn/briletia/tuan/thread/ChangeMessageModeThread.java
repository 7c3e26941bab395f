/*
 * Makes one server call to change the mode of messages, given ids to mark unread and ids to
 * delete. The call is skipped when both lists are null or empty.
 */
package cn.briletia.tuan.thread;

import cn.briletia.tuan.net.HttpsManager;

import java.util.List;

public class ChangeMessageModeThread extends ThreadWithHandler<Integer>{
	
	private List<Integer> unreadList;
	private List<Integer> deleteList;
	
	public ChangeMessageModeThread(List<Integer> unreadList, List<Integer> deleteList)
	{
		this.unreadList = unreadList;
		this.deleteList = deleteList;
	}
	
	@Override
	public void run()
	{
		if((unreadList != null && unreadList.size() > 0) || 
		   (deleteList != null && deleteList.size() > 0))
			HttpsManager.changeMessageMode(unreadList, deleteList);
	}

}
