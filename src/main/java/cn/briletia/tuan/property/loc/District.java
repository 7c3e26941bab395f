/*
 * Adapts one JDistrict as a selectable Property, exposing its weight, coordinates and distance
 * from the current location, which AreaDistricts uses for its two sorts.
 */
package cn.briletia.tuan.property.loc;

import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.json.JDistrict;
import cn.briletia.tuan.property.Property;
import cn.briletia.tuan.util.GlobalValue;

public class District implements Property {
	private static final long serialVersionUID = 1L;
	/**
	 * A single shared entry with id 0, built from a fixed name rather than from a JDistrict.
	 */
	public static final District AllDistrict = new District("全部区域", 0);
	private JDistrict jd;

	public District(JDistrict jd) {
		this.jd = jd;
	}

	public District(String name, int id) {
		jd = new JDistrict();
		jd.name = name;
		jd.id = id;
	}

	@Override
	public String getName() {
		return jd.name;
	}

	public int getWeight() {
		return jd.weight;
	}

	public double getLongitude() {
		return jd.longitude;
	}

	public double getLatitude() {
		return jd.latitude;
	}

	@Override
	public Integer getValue() {
		return jd.id;
	}

	@Override
	public String toString() {
		return jd.name;
	}

	private Location getLocation() {
		return new Location(jd.longitude, jd.latitude);
	}
	
	public double getDistance() {
		Location l = GlobalValue.getmLocation();
		// With no current location in GlobalValue the distance is 0, so every district ties.
		return l == null ? 0 : l.distanceTo(getLocation());
	}
}
