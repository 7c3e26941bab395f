/*
 * Shows deal rows like the full list, except that the site line starts with the distance.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.briletia.tuan.model.GroupOnActivity;

import java.util.List;

/**
 * Deals near me: their distance before the site.
 */
public class GroupOnLocalListAdapter extends GroupOnListAdapter {

	public GroupOnLocalListAdapter(Activity context, List<GroupOnActivity> list) {
		super(context, list);
	}

	@Override
	protected void bind(GroupOnActivity ma, TextView tvTime, TextView tvDesc) {
		// The parent fills the price line and the site; the site line is then replaced by the
		// distance plus the site.
		super.bind(ma, tvTime, tvDesc);
		tvDesc.setText(ma.getDistanceStr() + "  " + ma.getDetail().sitename);
	}
}
