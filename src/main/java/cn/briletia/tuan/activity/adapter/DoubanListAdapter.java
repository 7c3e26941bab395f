/*
 * Fills the two lines of a Douban event row: the start time, with month, day, weekday and clock
 * time, and the address.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.briletia.tuan.model.DoubanActivity;
import cn.briletia.tuan.model.ModelUtil;
import cn.briletia.tuan.model.json.JDoubanActivity;

import java.util.List;

/**
 * Events: start time and place.
 */
public class DoubanListAdapter extends MActivityAdapter<DoubanActivity> {

	public DoubanListAdapter(Activity context, List<DoubanActivity> list) {
		super(context, list);
	}

	@Override
	protected void bind(DoubanActivity ma, TextView tvTime, TextView tvDesc) {
		JDoubanActivity jd = ma.getDetail();
		tvTime.setText(ModelUtil.getMMddWeekDayHHmm(jd.starttime));
		tvDesc.setText(jd.address);
	}
}
