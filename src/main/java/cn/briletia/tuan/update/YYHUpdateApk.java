/*
 * Static holder for a found update: setNewVersion fills the name, description and apk url, and the
 * getters read them for display. init clears all three, so getVersionName is null until a later
 * check sets a newer version, and update opens the stored url.
 */
package cn.briletia.tuan.update;

import android.app.Activity;

import cn.briletia.tuan.activity.util.IntentUtil;

/**
 * The newer version CheckNewVersionThread found, and the update: its apk opened in the browser.
 */
public class YYHUpdateApk {
	private static String versionName;
	private static String description;
	private static String apkUrl;

	public static void init(Activity context) {
		versionName = null;
		description = null;
		apkUrl = null;
	}

	public static void setNewVersion(String name, String desc, String url) {
		versionName = name;
		description = desc;
		apkUrl = url;
	}

	public static String getVersionName() {
		return versionName;
	}

	public static String getDescription() {
		return description;
	}

	public static void update(Activity activity) {
		IntentUtil.startWeb(activity, apkUrl);
	}
}
