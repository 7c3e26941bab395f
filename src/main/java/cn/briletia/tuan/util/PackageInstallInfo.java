/*
 * Reads this app's own PackageInfo from the PackageManager on each call, with no flags; a
 * NameNotFoundException becomes null, which the getters turn into a null name or a version code of
 * 0.
 */
package cn.briletia.tuan.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed version of this app; null and 0 when it cannot be read.
 */
public class PackageInstallInfo {

	public static String getVersionName(Context context) {
		PackageInfo info = getInfo(context);
		return info == null ? null : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
