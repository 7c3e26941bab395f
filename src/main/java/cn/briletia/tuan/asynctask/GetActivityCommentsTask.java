/*
 * Loads the next page of comments for an activity into the shared current-activity comment list.
 * The page number is read from that list. The server response is parsed into Comment objects, and
 * addNewPageList's return value becomes the task result. A parse failure returns the exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MList;

import java.util.List;

public class GetActivityCommentsTask extends HandlerMessageTask {
	
	private MAType type;
	private int id;
	private List<Comment> comms;
	
	public GetActivityCommentsTask(BaseActivity context, MAType type, int id) {
		super(context);
		this.type = type;
		this.id = id;
	}

	@Override
	protected Object doInBackground(Void... params) {
		MList<Comment> comments = GlobalValue.getCurActivityComments();
		int page = comments.getPage();
		String result = HttpsManager.GetActivityComment(type, id, page);
		try {
			comms = (List<Comment>) JSONParser.parseWithCodeMessage(ServerApi.GetActivityComment, result);
			return comments.addNewPageList(comms);
		} catch (JSONParseException e) {
			return e;
		}
	}
}
