// Stand-in for the legacy maps add-on, which no registry serves: a point in microdegrees, of
// which only the latitude is read.
package com.google.android.maps;

public class GeoPoint {
	private final int latitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}
}
