/*
 * Builds short toasts from a resource id or from text; callers still call show on the result.
 */
package cn.briletia.tuan.view;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

	public static Toast makeText(Context context, int resId) {
		return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	}

	public static Toast makeText(Context context, CharSequence text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
