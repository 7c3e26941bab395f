/*
 * Builds cinema rows showing the name, the distance text and the address from the detail. The row
 * builder is static and package-visible, so CinemasExpandAdapter draws its child rows the same
 * way.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.MTimeCinema;

import java.util.List;

/**
 * One row per cinema: name, distance and address.
 */
public class CinemaAdapter extends ListBaseAdapter<MTimeCinema> {
	public CinemaAdapter(Activity context, List<MTimeCinema> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCinemaView(context, list.get(position), convertView);
	}

	/**
	 * The row also shows a cinema in CinemasExpandAdapter.
	 */
	static View getCinemaView(Activity context, MTimeCinema c, View convertView) {
		// A recycled row is reused as is; all three text fields are rewritten below, so nothing of
		// the former cinema stays.
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(R.layout.listitem_cinema, null);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(c.getCinemaName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(c.getDistanceStr());
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(c.getDetail().address);
		return convertView;
	}
}
