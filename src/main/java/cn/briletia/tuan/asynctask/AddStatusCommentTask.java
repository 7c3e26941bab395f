/*
 * Posts a comment or reply on a status and mirrors it locally. The reply target is sent by id, or
 * null. A Comment is built from the returned id, the sent text and the current time, then
 * prepended to the shared status comment list. When the status is cached, its comment count goes
 * up by one and it is reordered by the new comment's time. Returns 1 or the parse exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.model.json.JComment;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.Date;

public class AddStatusCommentTask extends HandlerMessageTask {

	private String comment;
	private String statusId;
	private Comment replyComment;
	
	public AddStatusCommentTask(BaseActivity context, String comment, String statusId, Comment replyComment) {
		super(context);
		this.comment = comment;
		this.statusId = statusId;
		this.replyComment = replyComment;
		showDialog = true;
	}

	@Override
	protected Object doInBackground(Void... params) {
		String result = HttpsManager.createStatusComment(statusId, comment, replyComment == null ? null : replyComment.getId());
		try {
			String commentId = (String) JSONParser.parseWithCodeMessage(ServerApi.AddStatusComment, result);
			JComment c = new JComment();
			c._id = commentId;
			c.comment = comment;
			c.ctime = new Date();
			if (replyComment != null) {
				c.sub_id = replyComment.getId();
				c.sub_profile = replyComment.getProfile().getJProfile();
			}
			Comment comm = new Comment(c);
			comm.setProfile(GlobalValue.getMyProfile());
			
			GlobalValue.getCurStatusComments().add(0, comm);
			StatusWithProfile status = GlobalValue.getStatus(statusId);
			if (status != null) {
				status.addCommentCount(1);
				// Uses c.ctime so the status is reordered by the same timestamp stored on the new
				// comment.
				GlobalValue.reorderStatus(status, c.ctime);
			}
			
			return 1;
		} catch (JSONParseException e){
			return e;
		}
	}
	
}
