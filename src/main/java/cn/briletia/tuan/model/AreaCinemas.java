/*
 * Splits a cinema list into district groups for a two-level list. areas holds each group's name
 * and cinemas holds that group's members at the same index.
 */
package cn.briletia.tuan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Cinemas grouped by district, in the order each district first appears.
 */
public class AreaCinemas {
	/**
	 * areas and cinemas are parallel lists and must change together, so index i names and holds
	 * the same group.
	 */
	private List<String> areas = new ArrayList<String>();
	private List<List<MTimeCinema>> cinemas = new ArrayList<List<MTimeCinema>>();

	public void setCinemas(List<MTimeCinema> list) {
		// Each call replaces the earlier groups rather than adding to them.
		clear();
		for (MTimeCinema c : list) {
			// Cinemas with a null district share one group named "".
			String area = c.getDistrict() == null ? "" : c.getDistrict();
			int i = areas.indexOf(area);
			if (i < 0) {
				areas.add(area);
				cinemas.add(new ArrayList<MTimeCinema>());
				i = areas.size() - 1;
			}
			cinemas.get(i).add(c);
		}
	}

	public void clear() {
		areas.clear();
		cinemas.clear();
	}

	public int getGroupCount() {
		return areas.size();
	}

	public String getGroup(int groupIndex) {
		return areas.get(groupIndex);
	}

	public int getChildrenCount(int groupIndex) {
		return cinemas.get(groupIndex).size();
	}

	public MTimeCinema getChildren(int groupIndex, int childIndex) {
		return cinemas.get(groupIndex).get(childIndex);
	}
}
