package cn.briletia.tuan.property;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's settings, kept in the default preferences that PreferencesActivity edits. They can
 * be read before the app is initialised, e.g. at boot.
 */
public class DefaultProperty {
	public static final String KEY_NEW_MSG_SERVICE = "new_msg_service";
	public static final String KEY_IMAGE_SERVICE = "image_service";

	/**
	 * Whether new messages are looked for while the app is closed; on by default.
	 */
	public static boolean getNewMsgServiceFlag(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_NEW_MSG_SERVICE, true);
	}

	/**
	 * Whether images are loaded; on by default.
	 */
	public static boolean getImageServiceFlag(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_IMAGE_SERVICE, true);
	}
}
