/*
 * Hides APIs that differ between platform versions. Each method compares the cached SDK level with
 * CUPCAKE and either calls through reflection or skips the call. Every exception is swallowed, so
 * on versions without an API the call does nothing and getlac returns 0. It also wraps
 * SDKInfomationStatictics: GPOnCreate initialises it and records the start time, and GPOnDestory
 * records the end time, sends the collected info and releases it, so the two are called in that
 * order.
 */
package cn.briletia.tuan.activity.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Build;
import android.telephony.NeighboringCellInfo;

import com.mappn.unify.bean.SDKInfomationStatictics;

import java.lang.reflect.Method;

/**
 * 这个类用来管理 在不同的SDK版本上， 特性不同的api
 */
public class SDKManager {
	/**
	 * Build.VERSION.SDK is the string form of the level; it is parsed once when the class loads.
	 */
	private static int SDK_VERSION = Integer.valueOf(Build.VERSION.SDK);

	public static int getSDKVersion() {
		return SDK_VERSION;
	}

	public static int NeighboringCellInfo_getlac(NeighboringCellInfo nei) {

		if (SDK_VERSION > Build.VERSION_CODES.CUPCAKE) {
			try {
				// Looking up getLac by reflection lets this class load on versions where the
				// method does not exist.
				Method m = NeighboringCellInfo.class.getMethod("getLac");
				// The boxed result is unboxed; any failure falls through to the 0 below.
				return (Integer) m.invoke(nei);
			} catch (Exception e) {

			}
		}
		return 0;
	}

	/**
	 * 请参看 Activity.overridePendingTransition(int enterAnim, int exitAnim);
	 */
	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		if (SDK_VERSION > Build.VERSION_CODES.CUPCAKE) {
			try {
				// Looked up by reflection for the same reason, so on CUPCAKE or earlier the
				// default transition stays in place.
				Method m = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
				m.invoke(activity, enterAnim, exitAnim);

			} catch (Exception e) {

			}
		}
	}

	public static void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		try {
			Class<?> smsManager;
			// Versions above CUPCAKE use android.telephony.SmsManager and older ones use
			// android.telephony.gsm.SmsManager; both are reached through the same getDefault and
			// sendTextMessage signatures.
			if (SDK_VERSION > Build.VERSION_CODES.CUPCAKE) {
				smsManager = Class.forName("android.telephony.SmsManager");
			} else {
				smsManager = Class.forName("android.telephony.gsm.SmsManager");
			}
			
			Method getDefault = smsManager.getMethod("getDefault");
			Method sendTextMessage = smsManager.getMethod("sendTextMessage", String.class, String.class, String.class,
					PendingIntent.class, PendingIntent.class);
			// getDefault is static, so it is invoked with a null receiver.
			Object instance = getDefault.invoke(null);
			
			sendTextMessage.invoke(instance,destinationAddress,scAddress,text,sentIntent,deliveryIntent);
		} catch (Exception e) {
		}
	}
	
	public static void GPOnCreate(Activity context){
		try {
			if(SDK_VERSION > Build.VERSION_CODES.CUPCAKE){
				SDKInfomationStatictics.init(context.getApplicationContext(), context, "YOUR_CHANNEL_ID");
				SDKInfomationStatictics.setAppStartTime();
			}
		} catch (Exception e) {
			
		}
	}
	
	public static void GPOnDestory(){
		try {
			if(SDK_VERSION > Build.VERSION_CODES.CUPCAKE){
				SDKInfomationStatictics.setAppEndTime();
	            SDKInfomationStatictics.setCpid("YOUR_CPID");
				SDKInfomationStatictics.sendMoblieInfo();
	            SDKInfomationStatictics.sendAppInfo();  
	            SDKInfomationStatictics.destory();
			}
		} catch (Exception e) {
			
		}
	}

}
