/*
 * Fills the two lines of a Damai row: the times, taken from the detail's time array joined with
 * spaces, and the place.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.briletia.tuan.model.DamaiActivity;
import cn.briletia.tuan.model.ModelUtil;
import cn.briletia.tuan.model.json.JDamaiActivity;

import java.util.List;

/**
 * Shows: their times and place.
 */
public class DamaiListAdapter extends MActivityAdapter<DamaiActivity> {

	public DamaiListAdapter(Activity context, List<DamaiActivity> list) {
		super(context, list);
	}

	@Override
	protected void bind(DamaiActivity ma, TextView tvTime, TextView tvDesc) {
		JDamaiActivity jd = ma.getDetail();
		tvTime.setText(ModelUtil.getStringFromArray(jd.time, " ", 3));
		tvDesc.setText(jd.place);
	}
}
