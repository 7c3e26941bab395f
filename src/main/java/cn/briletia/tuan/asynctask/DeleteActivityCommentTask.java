/*
 * Deletes an activity comment on the server by numeric id. Only when the server confirms does it
 * remove the comment from the shared cache and decrement the given activity's count. Returns 1, -1
 * when the server reports failure, or the parse exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

public class DeleteActivityCommentTask extends HandlerMessageTask {
	
	private MActivity ma;
	private String commentId;
	
	public DeleteActivityCommentTask(BaseActivity context, MActivity ma, String commentId) {
		super(context);
		showDialog = true;
		this.ma = ma;
		this.commentId = commentId;
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		// commentId must be an integer string; otherwise Integer.valueOf throws
		// NumberFormatException, which is not caught here.
		String result = HttpsManager.deleteActivityComment(Integer.valueOf(commentId));
		try {
			if (JSONParser.parseOnlyCode(ServerApi.DeleteActivityComment, result)) {
				GlobalValue.removeActivityComment(commentId);
				if (ma != null) {
					ma.addCommentCount(-1);
				}
				return 1;
			} else {
				return -1;
			}
		} catch (JSONParseException e) {
			return e;
		}
	}
}
