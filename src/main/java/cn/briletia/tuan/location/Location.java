package cn.briletia.tuan.location;

import java.io.Serializable;

/**
 * A point, or a fix of the user's position: EMPTY before anything is known, CACHE when restored
 * from the last run, NETWORK when the server located the phone (accuracy in metres).
 */
public class Location implements Serializable {
	public static final int TYPE_EMPTY = 0;
	public static final int TYPE_CACHE = 1;
	public static final int TYPE_NETWORK = 2;
	private static final String[] typeStrings = { "EMPTY", "CACHE", "NETWORK" };
	public static final int ACCURACY_UNKNOWN = Integer.MAX_VALUE;
	public static final Location EMPTY_LOCATION = new Location(0, 0, null, ACCURACY_UNKNOWN, TYPE_EMPTY);
	private static final double EARTH_RADIUS = 6371000;

	private double longitude;
	private double latitude;
	private String city;
	private int accuracy;
	private int type;

	public Location(double longitude, double latitude) {
		this(longitude, latitude, null, ACCURACY_UNKNOWN, TYPE_NETWORK);
	}

	public Location(double longitude, double latitude, String city, int accuracy) {
		this(longitude, latitude, city, accuracy, TYPE_NETWORK);
	}

	private Location(double longitude, double latitude, String city, int accuracy, int type) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
		this.accuracy = accuracy;
		this.type = type;
	}

	/**
	 * The same fix, restored from an earlier run.
	 */
	public Location toCache() {
		return new Location(longitude, latitude, city, accuracy, TYPE_CACHE);
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}

	public String getTypeString() {
		return typeStrings[type];
	}

	/**
	 * Only a fresh fix is valid.
	 */
	public boolean isValid() {
		return type == TYPE_NETWORK;
	}

	public boolean isMoreAccurate(Location other) {
		return type > other.type || (type == other.type && accuracy < other.accuracy);
	}

	/**
	 * Metres along the earth's surface; Double.MAX_VALUE when either place is unknown.
	 */
	public double distanceTo(Location l) {
		if (type == TYPE_EMPTY || l.type == TYPE_EMPTY)
			return Double.MAX_VALUE;
		double dLat = Math.toRadians(l.latitude - latitude), dLng = Math.toRadians(l.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
				* Math.cos(Math.toRadians(l.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}
