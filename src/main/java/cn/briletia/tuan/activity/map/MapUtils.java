/*
 * Converts a Location into a GeoPoint in microdegrees. A null location gives null, and the current
 * position is read from GlobalValue.
 */
package cn.briletia.tuan.activity.map;

import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.util.GlobalValue;

import com.google.android.maps.GeoPoint;

public class MapUtils {

	public static GeoPoint getCurGeoPoint() {
		Location loc = GlobalValue.getmLocation();
		return getGeoPoint(loc);
	}

	public static GeoPoint getGeoPoint(Location loc) {
		// Degrees are multiplied by 1E6 and cast to int, which truncates. For example, latitude
		// 39.9000007 becomes 39900000.
		if (loc != null)
			return new GeoPoint((int) (loc.getLatitude() * 1E6),
					(int) (loc.getLongitude() * 1E6));
		return null;
	}

}
