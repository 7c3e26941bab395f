// Stand-in for the legacy maps add-on, which no registry serves: one marked point.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public Drawable getMarker(int stateBitset) {
		return marker;
	}
}
