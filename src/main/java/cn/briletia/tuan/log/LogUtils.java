/*
 * Wraps Android logcat at five levels under one fixed tag, prefixing each message with the
 * LogTag's text and a tab. Output depends on the constant canLog; while it is false, every call
 * returns without writing.
 */
package cn.briletia.tuan.log;

import android.util.Log;

/**
 * 日志管理工具类
 */
public class LogUtils {

	// 是否能打印日志
	private static final boolean canLog = false;

	// log日志的标记
	private static final String LOG_TAG = "avatar";

	private static String getString(LogTag tag, String msg) {
		// A null message prints as the text null, so a tag TAG with message hi becomes TAG, a tab,
		// then hi.
		return tag.toString() + "\t" + (msg == null ? "null" : msg);
	}

	/**
	 * 发送一条error日志。 Exception.printStackTrace()的调用会向System.err发送。
	 * 
	 */
	public static void Loge(LogTag tag, String msg) {
		if (canLog) {
			Log.e(LOG_TAG, getString(tag, msg));
		}
	}

	/**
	 * 发送一条warning级的log日志。
	 * 
	 */
	public static void Logw(LogTag tag, String msg) {
		if (canLog) {
			Log.w(LOG_TAG, getString(tag, msg));
		}
	}

	/**
	 * 发送一条info级的log日志。
	 * 
	 */
	public static void Logi(LogTag tag, String msg) {
		if (canLog) {
			Log.i(LOG_TAG, getString(tag, msg));
		}
	}

	/**
	 * 发送debug级的日志。正式版本中屏蔽。
	 * 
	 */
	public static void Logd(LogTag tag, String msg) {
		if (canLog) {
			Log.d(LOG_TAG, getString(tag, msg));
		}
	}

	/**
	 * 发送一条verbose级的日志。正式版本中屏蔽
	 * 
	 */
	public static void Logv(LogTag tag, String msg) {
		if (canLog) {
			Log.v(LOG_TAG, getString(tag, msg));
		}
	}

}
