/*
 * Loads the next page of the user's comment notifications into GlobalValue's shared comments list.
 * It then raises to one the comment count of any cached status that a notification points to and
 * that still shows zero. Returns 1 after a parsed page, -1 when the parser yields null, and the
 * JSONParseException when parsing fails.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.CommentNotification;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MList;

import java.util.List;

public class GetMyCommentTask extends HandlerMessageTask {

	private List<CommentNotification> comms;
	
	public GetMyCommentTask(BaseActivity context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Void... params) {
		MList<CommentNotification> comments = GlobalValue.getMyComments();
		int page = comments.getPage();
		String result = HttpsManager.getMyComment(page);
		try {
			comms = (List<CommentNotification>) JSONParser.parseWithCodeMessage(ServerApi.GetMyComment, result);
			// A null parse result skips every update and falls through to return -1.
			if(comms != null){
				// The return value of addNewPageList is ignored here; success is reported as 1.
				comments.addNewPageList(comms);
				
				for(CommentNotification c : comms){
					if(c.getCommand() != null){
						StatusWithProfile s = GlobalValue.getStatus(c.getCommand().getStatusId());
						// Statuses missing from the cache are skipped, and a count above zero is
						// left unchanged.
						if(s != null && s.getCommentCount() == 0)
							s.addCommentCount(1);
					}
				} 
				
				return 1;
			}
		} catch (JSONParseException e) {
			return e;
		}
		return -1;
	}

	
	
}
