package cn.briletia.tuan.update;

import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.util.GlobalValue;

import org.json.JSONObject;

/**
 * Asks the server for its newest version; a newer one than this app is kept in YYHUpdateApk and
 * announced. Failures are ignored.
 */
public class CheckNewVersionThread extends Thread {

	@Override
	public void run() {
		try {
			JSONObject v = (JSONObject) JSONParser.parseWithCodeMessage(ServerApi.CheckNewVersion,
					HttpsManager.checkNewVersion());
			if (v.getInt("version_code") > GlobalValue.getVersionCode()) {
				YYHUpdateApk.setNewVersion(v.getString("version_name"), v.optString("desc"), v.getString("url"));
				GlobalValue.setHasNewVersion(true);
			}
		} catch (Exception e) {
		}
	}
}
