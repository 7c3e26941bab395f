package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

/**
 * One row per item: poster, name and two lines the source's adapter fills. The list is read on
 * every call, since its owner refills it in place.
 */
public abstract class MActivityAdapter<T extends MActivity> extends BaseAdapter {
	protected Activity context;
	private List<T> list;

	public MActivityAdapter(Activity context, List<T> list) {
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
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(R.layout.listitem_activity, null);
		T ma = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ma.getName());
		((AsyncImageView) convertView.findViewById(R.id.async_iv)).setImageUrlAndLoad(ma.getPostUrl());
		bind(ma, (TextView) convertView.findViewById(R.id.tv_time), (TextView) convertView.findViewById(R.id.tv_desc));
		return convertView;
	}

	protected abstract void bind(T ma, TextView tvTime, TextView tvDesc);
}
