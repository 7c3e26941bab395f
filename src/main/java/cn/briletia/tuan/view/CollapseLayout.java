/*
 * A vertical LinearLayout whose first child becomes the toggle in onFinishInflate; collapse,
 * expand and a header tap all go through setShowing, which records the state and sets the
 * visibility of each child after the header.
 */
package cn.briletia.tuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A section whose first child is its header; a header tap shows or hides the other children,
 * then tells the listener.
 */
public class CollapseLayout extends LinearLayout implements View.OnClickListener {
	private boolean showing = true;
	private View.OnClickListener listenner;

	public CollapseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after inflation, so the header must be a child declared in the layout XML.
		getChildAt(0).setOnClickListener(this);
	}

	public void setOnCollapseExpandListenner(View.OnClickListener l) {
		listenner = l;
	}

	public boolean isShowing() {
		return showing;
	}

	public void collapse() {
		setShowing(false);
	}

	public void expand() {
		setShowing(true);
	}

	private void setShowing(boolean show) {
		showing = show;
		// Starting at 1 keeps the header visible, so it can be tapped again to expand.
		for (int i = 1; i < getChildCount(); i++)
			getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void performFirstChildClick() {
		getChildAt(0).performClick();
	}

	@Override
	public void onClick(View v) {
		// The state flips before the listener runs, so isShowing already gives the new state when
		// the listener reads it.
		setShowing(!showing);
		if (listenner != null)
			listenner.onClick(v);
	}
}
