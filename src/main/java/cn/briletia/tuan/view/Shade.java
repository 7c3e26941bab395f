/*
 * A Dialog in the platform's translucent no-title theme, so the screen behind stays visible; its
 * layout holds a title strip and a frame for one content view, and a tap on ll_shade or on the
 * content view dismisses it.
 */
package cn.briletia.tuan.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.briletia.tuan.R;

/**
 * A full-screen panel over the screen, such as a help text; a tap closes it.
 */
public class Shade extends Dialog implements View.OnClickListener {
	private TextView tvTitle;
	private FrameLayout content;

	public Shade(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shade);
		tvTitle = (TextView) findViewById(R.id.tv_shade_title);
		content = (FrameLayout) findViewById(R.id.fl_shade);
		findViewById(R.id.ll_shade).setOnClickListener(this);
	}

	/**
	 * Banners over 0 show the title strip.
	 */
	public void setBanner(int banner) {
		// Zero or a negative banner hides the title: 0 gives GONE and 1 gives VISIBLE.
		tvTitle.setVisibility(banner > 0 ? View.VISIBLE : View.GONE);
	}

	public void setTitleText(String text) {
		tvTitle.setText(text);
	}

	public void setTitleTextColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setView(View view) {
		// Clearing first keeps a single content view, which fills the width and wraps its height.
		content.removeAllViews();
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The content view gets the same listener, so tapping it closes the dialog too.
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
