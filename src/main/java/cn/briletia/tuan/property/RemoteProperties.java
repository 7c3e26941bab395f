package cn.briletia.tuan.property;

import org.json.JSONObject;

/**
 * Switches the server sets, read from the properties fetched on an earlier day.
 */
public class RemoteProperties {
	private static boolean topicsAvailable = false;
	private static String topicsName = "";

	public static void init() {
		try {
			JSONObject job = new JSONObject(PropertyArray.readPreference("pre_key_properties"));
			topicsAvailable = job.optBoolean("topics_available", false);
			topicsName = job.optString("topics_name", "");
		} catch (Exception e) {
		}
	}

	public static boolean isTopicsAvailable() {
		return topicsAvailable;
	}

	public static String getTopicsName() {
		return topicsName;
	}
}
