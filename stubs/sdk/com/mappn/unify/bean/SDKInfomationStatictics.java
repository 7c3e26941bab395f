// Stand-in for the app-store statistics SDK, which no registry serves. It records nothing outside
// the process; the misspelt names are the ones the app calls.
package com.mappn.unify.bean;

import android.app.Activity;
import android.content.Context;

public class SDKInfomationStatictics {

	public static void init(Context appContext, Activity context, String channelId) {
	}

	public static void setAppStartTime() {
	}

	public static void setAppEndTime() {
	}

	public static void setCpid(String cpid) {
	}

	public static void sendMoblieInfo() {
	}

	public static void sendAppInfo() {
	}

	public static void destory() {
	}
}
