/*
 * Adapts an AreaCinemas grouping to an expandable list, with areas as groups and cinemas as
 * children. Every count and item is forwarded to AreaCinemas. Group headers show the area followed
 * by its cinema count, and child rows are drawn by CinemaAdapter.getCinemaView.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.briletia.tuan.model.AreaCinemas;

/**
 * Cinemas grouped by area.
 */
public class CinemasExpandAdapter extends BaseExpandableListAdapter {
	private Activity context;
	/**
	 * Held by reference, so changes to it appear once the list is notified.
	 */
	private AreaCinemas areaCinemas;

	public CinemasExpandAdapter(Activity context, AreaCinemas areaCinemas) {
		this.context = context;
		this.areaCinemas = areaCinemas;
	}

	@Override
	public int getGroupCount() {
		return areaCinemas.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return areaCinemas.getChildrenCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return areaCinemas.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return areaCinemas.getChildren(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are only positions and change with the data, which is why hasStableIds returns
		// false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The platform's single-text layout has a TextView as its root, which the cast below
		// relies on; the text is the group, then its count in brackets, such as " (5)" for five
		// cinemas.
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, null);
		((TextView) convertView).setText(areaCinemas.getGroup(groupPosition) + " ("
				+ areaCinemas.getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return CinemaAdapter.getCinemaView(context, areaCinemas.getChildren(groupPosition, childPosition),
				convertView);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable so taps on a cinema reach the list's child click listener.
		return true;
	}
}
