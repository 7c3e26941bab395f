/*
 * Fills the two lines of a Dianpin shop row: the stars, the cost per person and the distance on
 * one line, and the shop's tags on the other.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.json.JDianpinActivity;

import java.util.List;

/**
 * Shops: stars, cost per person and distance, and their tags.
 */
public class DianpinListAdapter extends MActivityAdapter<DianpinActivity> {

	public DianpinListAdapter(Activity context, List<DianpinActivity> list) {
		super(context, list);
	}

	@Override
	protected void bind(DianpinActivity ma, TextView tvTime, TextView tvDesc) {
		JDianpinActivity jd = ma.getDetail();
		// starlevel 4 and averagecost 50 give "4星  人均50元  " followed by the distance text.
		tvTime.setText(jd.starlevel + "星  人均" + jd.averagecost + "元  " + ma.getDistanceStr());
		tvDesc.setText(jd.tags);
	}
}
