/*
 * Answers connectivity questions from the system's ConnectivityManager, and turns URL-encoded
 * server text back into plain text.
 */
package cn.briletia.tuan.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Only a connected network of type TYPE_WIFI counts, so mobile data gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service there is no network info, so both checks above answer
		// false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * The question set travels URL-encoded (UTF-8); null stays null.
	 */
	public static String decodePostApi(String raw) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch below is not
			// expected to run.
			return raw == null ? null : URLDecoder.decode(raw, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
