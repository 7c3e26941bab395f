package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.property.loc.CityArea;

import java.util.List;

/**
 * One row per city: its name and province.
 */
public class CityAdapter extends BaseAdapter {
	private Activity context;
	private List<CityArea> list;

	public CityAdapter(Activity context, List<CityArea> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(R.layout.listitem_city, null);
		CityArea c = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(c.getCity());
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(c.getProvince());
		return convertView;
	}
}
