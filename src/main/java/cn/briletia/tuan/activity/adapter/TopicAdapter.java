/*
 * Draws one row per Topic: its introduction and a picture AsyncImageView loads from the topic's
 * image URL.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.Topic;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

/**
 * One row per topic: its picture and introduction.
 */
public class TopicAdapter extends ListBaseAdapter<Topic> {
	public TopicAdapter(Activity context, List<Topic> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, R.layout.listitem_topic);
		Topic t = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(t.getIntro());
		((AsyncImageView) convertView.findViewById(R.id.async_iv)).setImageUrlAndLoad(t.getImageUrl());
		return convertView;
	}
}
