/*
 * Builds the two-level area and district tree that an ExpandListChoiceActivity shows, with each
 * Area as a group and its District entries as its children. Besides the group and child lookups,
 * it can flatten every district into one fresh list and sort that list by weight or by distance.
 */
package cn.briletia.tuan.property.loc;

import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.math.MyMath;
import cn.briletia.tuan.model.json.JArea;
import cn.briletia.tuan.property.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AreaDistricts implements ExpandListChoiceActivity.ExpandListData<Property, Property> {
	private static final long serialVersionUID = 1L;
	private List<Area> areas = new ArrayList<Area>();

	public AreaDistricts(List<JArea> jareas) {
		for (JArea a : jareas)
			areas.add(new Area(a));
	}

	public List<Area> getAreas() {
		return areas;
	}

	@Override
	public Property getChildren(int groupIndex, int childIndex) {
		Area a = areas.get(groupIndex);
		// An out-of-range child index, such as -1, returns the Area itself, so the whole group can
		// be picked.
		return childIndex < 0 || childIndex >= a.size() ? a : a.get(childIndex);
	}

	@Override
	public int getChildrenCount(int groupIndex) {
		return areas.get(groupIndex).size();
	}

	@Override
	public Area getGroup(int groupIndex) {
		return areas.get(groupIndex);
	}

	@Override
	public int getGroupCount() {
		return areas.size();
	}

	public List<District> getAllDistrictOrderByWeight() {
		List<District> list = getAllDistrict();
		Collections.sort(list, new Comparator<District>() {
			@Override
			public int compare(District object1, District object2) {
				// Higher weight comes first: for weights 5 and 2 this returns 2 - 5 = -3, so the
				// weight-5 district sorts ahead.
				return object2.getWeight() - object1.getWeight();
			}
		});
		return list;
	}
	
	public List<District> getAllDistrictOrderByDistance() {
		List<District> list = getAllDistrict();
		Collections.sort(list, new Comparator<District>() {
			@Override
			public int compare(District object1, District object2) {
				return MyMath.dcmp(object1.getDistance() - object2.getDistance());
			}
		});
		return list;
	}
	
	private List<District> getAllDistrict() {
		// A new list is built on each call, so sorting it never reorders the districts held by the
		// areas.
		List<District> list = new ArrayList<District>();
		for (Area a : areas) {
			list.addAll(a);
		}
		return list;
	}

}
