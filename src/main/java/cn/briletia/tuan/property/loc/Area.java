/*
 * Wraps one JArea as a selectable Property that is also the list of its District entries, which
 * the constructor builds once from the area's districts.
 */
package cn.briletia.tuan.property.loc;

import cn.briletia.tuan.model.json.JArea;
import cn.briletia.tuan.model.json.JDistrict;
import cn.briletia.tuan.property.Property;

import java.util.ArrayList;

public class Area extends ArrayList<District> implements Property{
	private static final long serialVersionUID = 1L;
	private JArea area;

	public Area(JArea area) {
		this.area = area;
		// A null district array leaves the area as an empty list.
		if (area.districts != null) {
			for (JDistrict jd : area.districts)
				add(new District(jd));
		}
	}
	@Override
	public String getName() {
		return area.name;
	}
	@Override
	public Integer getValue() {
		return area.id;
	}
	
	@Override
	public String toString() {
		return area.name;
	}
}
