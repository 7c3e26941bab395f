/*
 * Uploads one file in the background under a dialog. The server's reply is parsed into a url kept
 * in the task, and the task returns 1 or the parse exception.
 */
package cn.briletia.tuan.asynctask;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;

import java.io.File;

/**
 * Sends a picture to the server, which answers the web address it keeps it under.
 */
public class UploadImageTask extends HandlerMessageTask {
	private File file;
	private String url;

	public UploadImageTask(BaseActivity context, File file) {
		super(context);
		this.file = file;
		showDialog = true;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			url = (String) JSONParser.parseWithCodeMessage(ServerApi.UploadImage, HttpsManager.uploadImage(file));
			return 1;
		} catch (JSONParseException e) {
			return e;
		}
	}

	/**
	 * Null until doInBackground succeeds, so read it from the success handler.
	 */
	public String getUrl() {
		return url;
	}
}
