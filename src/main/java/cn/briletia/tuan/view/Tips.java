/*
 * A dialog with one tappable line of text that closes when tapped, or when the user touches
 * outside it, and starts the screen set by setOnClickActivity, if any, from the activity it was
 * built with.
 */
package cn.briletia.tuan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.briletia.tuan.R;

/**
 * A notice over the screen; a tap opens its screen and closes the notice.
 */
public class Tips extends Dialog implements View.OnClickListener {
	/**
	 * Kept so the click can start the target screen from this activity.
	 */
	private Activity activity;
	private Class<? extends Activity> target;
	private TextView tvText;

	public Tips(Activity activity) {
		super(activity);
		this.activity = activity;
		// Must come before setContentView, since Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tips);
		tvText = (TextView) findViewById(R.id.tv_tips);
		tvText.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	public void setText(String text) {
		tvText.setText(text);
	}

	public void setOnClickActivity(Class<? extends Activity> target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		// Closes before starting the screen; with no target set, a tap only closes the notice.
		dismiss();
		if (target != null)
			activity.startActivity(new Intent(activity, target));
	}
}
