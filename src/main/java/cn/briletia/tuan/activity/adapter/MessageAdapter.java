/*
 * Draws one row per message of a conversation: the sender, the time and the text.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.SimpleMessage;

import java.util.List;

/**
 * One row per message of a conversation, "我" for the ones I sent.
 */
public class MessageAdapter extends ListBaseAdapter<SimpleMessage> {
	public MessageAdapter(Activity context, List<SimpleMessage> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, R.layout.listitem_message);
		SimpleMessage m = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(m.isOwnerSender() ? "我" : m.getOppositeName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(m.getTimeStr());
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(m.getMessage());
		return convertView;
	}
}
