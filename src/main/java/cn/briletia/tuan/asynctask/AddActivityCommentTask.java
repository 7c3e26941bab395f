/*
 * Posts a comment or reply on an activity, identified by type and id, then mirrors the new comment
 * locally without refetching. The constructor resolves the type string and looks up the cached
 * activity up front. doInBackground sends the request and builds a Comment from the returned id,
 * the sent text, the current time and any reply target. It prepends that comment to the shared
 * current-activity list and bumps the cached activity's count, returning 1 or the parse exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JComment;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import java.util.Date;

public class AddActivityCommentTask extends HandlerMessageTask {

	private String comment;
	private MAType type;
	private int id;
	private MActivity ma;
	private Comment replyComment;
	private boolean check;
	
	public AddActivityCommentTask(BaseActivity context, String comment, String type, int id, Comment replyComment, boolean check) {
		super(context);
		this.comment = comment;
		this.type = MAType.getMAType(type);
		this.id = id;
		// Null when the activity is not cached, in which case the comment count update below is
		// skipped.
		ma = GlobalValue.getMActivityById(this.type, id);
		this.replyComment = replyComment;
		this.check = check;
		showDialog = true;
	}

	@Override
	protected Object doInBackground(Void... params) {
		String result = HttpsManager.AddActivityComment(type, id, comment, replyComment, check);
		try {
			String commentId = (String) JSONParser.parseWithCodeMessage(ServerApi.AddActivityComment, result);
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
			
			// Inserted at index 0 so the new comment shows first.
			GlobalValue.getCurActivityComments().add(0, comm);
			if (ma != null) {
				ma.addCommentCount(1);
			}
			return 1;
		} catch (JSONParseException e){
			return e;
		}
	}
	
}
