/*
 * Fetches the next page of comments for one status and appends it to GlobalValue's current status
 * comment list. That list's page number picks the page to request. The result of addNewPageList,
 * or a caught JSONParseException, is the task result.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MList;

import java.util.List;

public class GetStatusCommentsTask extends HandlerMessageTask {

	private String statusId;
	private List<Comment> comms;
	
	public GetStatusCommentsTask(BaseActivity context,String status) {
		super(context);
		this.statusId = status;
	}

	@Override
	protected Object doInBackground(Void... params) {
		// The shared list is not tied to statusId here, so it must be the list for this status
		// before the task runs.
		MList<Comment> comments = GlobalValue.getCurStatusComments();
		int page = comments.getPage();
		String result = HttpsManager.queryStatusComment(statusId, page);
		try {
			comms = (List<Comment>) JSONParser.parseWithCodeMessage(ServerApi.GetStatusComments, result);
			return comments.addNewPageList(comms);
		} catch (JSONParseException e) {
			return e;
		}
	}

}
