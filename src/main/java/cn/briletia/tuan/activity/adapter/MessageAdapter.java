package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.SimpleMessage;

import java.util.List;

/**
 * One row per message of a conversation, "我" for the ones I sent.
 */
public class MessageAdapter extends BaseAdapter {
	private Activity context;
	private List<SimpleMessage> list;

	public MessageAdapter(Activity context, List<SimpleMessage> list) {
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
			convertView = context.getLayoutInflater().inflate(R.layout.listitem_message, null);
		SimpleMessage m = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(m.isOwnerSender() ? "我" : m.getOppositeName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(m.getTimeStr());
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(m.getMessage());
		return convertView;
	}
}
