/*
 * Fills the two lines of a deal row: the price, the original price and the discount, then the site
 * name.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.json.JGroupOnActivity;

import java.util.List;

/**
 * Deals: price, original price and discount, and the site.
 */
public class GroupOnListAdapter extends MActivityAdapter<GroupOnActivity> {

	public GroupOnListAdapter(Activity context, List<GroupOnActivity> list) {
		super(context, list);
	}

	@Override
	protected void bind(GroupOnActivity ma, TextView tvTime, TextView tvDesc) {
		JGroupOnActivity jg = ma.getDetail();
		// The discount is in tenths of the original price: a price of 30 against 100 gives "3.0折".
		// A zero or negative original price leaves the discount out, so there is no division by
		// zero.
		String discount = jg.origPrice > 0 ? String.format("  %.1f折", jg.currentPrice * 10 / jg.origPrice) : "";
		tvTime.setText("¥" + jg.currentPrice + "  原价¥" + jg.origPrice + discount);
		tvDesc.setText(jg.sitename);
	}
}
