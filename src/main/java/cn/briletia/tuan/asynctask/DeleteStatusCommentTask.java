/*
 * Deletes a status comment on the server. Only when the server confirms does it remove the comment
 * from the shared status-comment cache and decrement the passed status's comment count. Returns 1,
 * -1 on server failure, or the parse exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

public class DeleteStatusCommentTask extends HandlerMessageTask {
	
	private cn.briletia.tuan.model.Status status;
	private String commentId;
	
	public DeleteStatusCommentTask(BaseActivity context, cn.briletia.tuan.model.Status status, String commentId) {
		super(context);
		showDialog = true;
		this.status = status;
		this.commentId = commentId;
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		String result = HttpsManager.deleteStatusComment(commentId);
		try {
			if (JSONParser.parseOnlyCode(ServerApi.DeleteStatusComment, result)) {
				GlobalValue.removeStatusComment(commentId);
				// There is no null check on status, so callers must pass a non-null status.
				status.addCommentCount(-1);
				return 1;
			} else {
				return -1;
			}
		} catch (JSONParseException e) {
			return e;
		}
	}
}
