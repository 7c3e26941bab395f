package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.property.Alliance;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

/**
 * One row per partner site, in the list's order.
 */
public class AllianceAdapter extends BaseAdapter {
	private Activity context;
	private List<Alliance> list;

	public AllianceAdapter(Activity context, List<Alliance> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < getCount() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(R.layout.listitem_alliance, null);
		Alliance a = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(a.getName());
		((AsyncImageView) convertView.findViewById(R.id.async_iv)).setImageUrlAndLoad(a.getImageUrl());
		return convertView;
	}
}
