/*
 * Sends the feed to the server under a dialog. It returns 1 on success, or returns the
 * JSONParseException so that HandlerMessageTask reports its code.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.Feed;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;

/**
 * Posts a status, or shares an item, and syncs it to the chosen networks.
 */
public class StatusUploadTask extends HandlerMessageTask {
	private Feed feed;

	public StatusUploadTask(BaseActivity context, Feed feed) {
		super(context);
		this.feed = feed;
		showDialog = true;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			JSONParser.parseWithCodeMessage(ServerApi.UploadStatus, HttpsManager.uploadStatus(feed));
			// The parsed reply is discarded; reaching this line counts as success.
			return 1;
		} catch (JSONParseException e) {
			return e;
		}
	}
}
