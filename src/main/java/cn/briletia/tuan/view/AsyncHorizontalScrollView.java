/*
 * HorizontalScrollView that manages the AsyncImageView views inside it. After each layout, and
 * after any horizontal scroll of more than 20 pixels, it refreshes those that overlap its visible
 * span. For the others it clears the bitmap and removes the loading thread. Each layout rebuilds
 * the list of such views by walking the view tree and records this view's window position, which
 * the overlap test then reads.
 */
package cn.briletia.tuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class AsyncHorizontalScrollView extends HorizontalScrollView implements AsyncScroll {
	/**
	 * Reused buffers for getLocationInWindow, so each visibility check allocates nothing.
	 */
	private int[] thisLoc = new int[2], childLoc = new int[2];
	private int vLeft, vRight, scrollLeft, scrollRight;
	/**
	 * Minimum horizontal scroll, in pixels, between two refreshes.
	 */
	private static final int slop = 20;
	
	private onScrollListenner listenner;
	/**
	 * Scroll x at the last refresh, which each new position is measured against.
	 */
	private int lastHotizontal = 0;
	
	private List<AsyncImageView> aivList = new ArrayList<AsyncImageView>();

	public AsyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Exceptions here are ignored, so a failure leaves the list and the position as far as
		// they had been updated.
		try {
			aivList.clear();
			findAllAIVChilds(this);
			getLocationInWindow(thisLoc);
			refreshCurWindow();
		} catch (Exception e) { }
	}

	@Override
	public void refreshCurWindow() {
		for (AsyncImageView av : aivList) {
			if (isShown(av)) {
				av.refreshImage();
			} else {
				av.setImageBitmap(null);
				av.removeLoadingThread();
			}
		}
	}
	/**
	 * Stops at an AsyncImageView and does not search inside it. Other view groups are searched
	 * depth-first.
	 */
	private void findAllAIVChilds(View v) {
		if (v instanceof AsyncImageView) {
			aivList.add((AsyncImageView)v);
		} else if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)v;
			int count = vg.getChildCount();
			for (int i = 0; i < count; ++i) {
				findAllAIVChilds(vg.getChildAt(i));
			}
		}
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Example: with lastHotizontal at 0, a scroll to 15 does nothing, while a scroll to 25
		// refreshes the views, notifies the listener and records 25.
		if (Math.abs(l - lastHotizontal) > slop) {
			lastHotizontal = l;
			refreshCurWindow();
			if (listenner != null) {
				listenner.onScroll();
			}
		}
	}
	// true if any part of the child lies within the horizontal bounds of this view
	private boolean isShown(View v) {
		v.getLocationInWindow(childLoc);
		scrollLeft = thisLoc[0];
		scrollRight = scrollLeft + getWidth();
		vLeft = childLoc[0];
		vRight = vLeft + v.getWidth();
		// The third case covers a child wider than this view that spans both of its edges.
		return (vLeft >= scrollLeft && vLeft <= scrollRight) ||
				(vRight >= scrollLeft && vRight <= scrollRight) ||
				(vLeft <= scrollLeft && vRight >= scrollRight);
	}
	@Override
	public void setOnScrollListenner(onScrollListenner listenner) {
		this.listenner = listenner;
	}
	
}
