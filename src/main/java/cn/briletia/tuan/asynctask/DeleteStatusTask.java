/*
 * Deletes a status by id on the server and, when the server confirms, removes it from the global
 * status data. Returns 1 on success, -1 when the server reports failure, or the parse exception
 * for an unparsable response.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

public class DeleteStatusTask extends HandlerMessageTask {
	private String statusId;
	
	public DeleteStatusTask(BaseActivity context, String statusId) {
		super(context);
		showDialog = true;
		this.statusId = statusId;
	}

	@Override
	protected Object doInBackground(Void... params) {
		String result = HttpsManager.deleteStatus(statusId);
		try {
			if (JSONParser.parseOnlyCode(ServerApi.StatusDelete, result)) {
				GlobalValue.removeStatusSomeone(statusId);
				return 1;
			} else {
				return -1;
			}
		} catch (JSONParseException e) {
			return e;
		}
	}	
	
}
