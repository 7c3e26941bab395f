/*
 * Base for the activity-list adapters. getView sets the parts every row shares, the name and the
 * poster, then calls bind for the two lines that depend on the source. Subclasses only implement
 * bind; row reuse and list handling come from here and from ListBaseAdapter.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

/**
 * One row per item: poster, name and two lines the source's adapter fills.
 */
public abstract class MActivityAdapter<T extends MActivity> extends ListBaseAdapter<T> {

	public MActivityAdapter(Activity context, List<T> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, R.layout.listitem_activity);
		T ma = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ma.getName());
		((AsyncImageView) convertView.findViewById(R.id.async_iv)).setImageUrlAndLoad(ma.getPostUrl());
		bind(ma, (TextView) convertView.findViewById(R.id.tv_time), (TextView) convertView.findViewById(R.id.tv_desc));
		return convertView;
	}

	/**
	 * Called on each getView, for new and recycled rows alike, so it must set both views every
	 * time.
	 */
	protected abstract void bind(T ma, TextView tvTime, TextView tvDesc);
}
