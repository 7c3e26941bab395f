/*
 * Builds the alert that offers the newer version YYHUpdateApk describes, with a checkbox to stop
 * offering it. Closing the dialog, by either button or any other way, clears the new-version flag
 * in GlobalValue. A checked box also stores a preference key, and isNeverShow reports whether that
 * key is stored.
 */
package cn.briletia.tuan.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.update.YYHUpdateApk;
import cn.briletia.tuan.util.GlobalValue;

/**
 * Announces the newer version. Any answer ends the announcement; "不再提示" ends it for good.
 */
public class NewVersionDialogBuilder extends AlertDialog.Builder {
	/**
	 * Only the key's presence counts, not any value stored with it.
	 */
	private static final String PRE_KEY_NEVER_SHOW = "pre_key_never_show_new_version";

	public NewVersionDialogBuilder(final Activity context) {
		super(context);
		View v = context.getLayoutInflater().inflate(R.layout.simple_checkbox, null);
		final CheckBox cb = (CheckBox) v.findViewById(R.id.cb_1);
		((TextView) v.findViewById(R.id.tv_1)).setText("不再提示");
		setTitle("发现新版本 " + YYHUpdateApk.getVersionName());
		setMessage(YYHUpdateApk.getDescription());
		setView(v);
		setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				YYHUpdateApk.update(context);
			}
		});
		setNegativeButton("以后再说", null);
		// Runs on every dismissal, whichever button or cancel caused it, so a checked box counts
		// even with 以后再说.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				GlobalValue.setHasNewVersion(false);
				if (cb.isChecked())
					PropertyArray.writePreference(PRE_KEY_NEVER_SHOW);
			}
		});
	}

	public static boolean isNeverShow() {
		return PropertyArray.containPreference(PRE_KEY_NEVER_SHOW);
	}
}
