/*
 * Shows each CityArea as a row with the city name and the province below it, reusing recycled rows
 * through row.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.property.loc.CityArea;

import java.util.List;

/**
 * One row per city: its name and province.
 */
public class CityAdapter extends ListBaseAdapter<CityArea> {
	public CityAdapter(Activity context, List<CityArea> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both text fields are rewritten for each position, so a recycled row shows no old city.
		convertView = row(convertView, R.layout.listitem_city);
		CityArea c = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(c.getCity());
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(c.getProvince());
		return convertView;
	}
}
