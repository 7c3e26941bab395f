package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.Topic;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

/**
 * One row per topic: its picture and introduction.
 */
public class TopicAdapter extends BaseAdapter {
	private Activity context;
	private List<Topic> list;

	public TopicAdapter(Activity context, List<Topic> list) {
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
			convertView = context.getLayoutInflater().inflate(R.layout.listitem_topic, null);
		Topic t = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(t.getIntro());
		((AsyncImageView) convertView.findViewById(R.id.async_iv)).setImageUrlAndLoad(t.getImageUrl());
		return convertView;
	}
}
