/*
 * Turns a list of Alliance entries into rows, each showing the entry's name and an image
 * AsyncImageView loads from its URL.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.property.Alliance;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

/**
 * One row per partner site, in the list's order.
 */
public class AllianceAdapter extends ListBaseAdapter<Alliance> {
	public AllianceAdapter(Activity context, List<Alliance> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; both fields are set again below, so nothing of the former
		// entry stays.
		convertView = row(convertView, R.layout.listitem_alliance);
		Alliance a = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(a.getName());
		((AsyncImageView) convertView.findViewById(R.id.async_iv)).setImageUrlAndLoad(a.getImageUrl());
		return convertView;
	}
}
