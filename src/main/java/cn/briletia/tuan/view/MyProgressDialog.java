package cn.briletia.tuan.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog: a spinner with a title and a message.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
