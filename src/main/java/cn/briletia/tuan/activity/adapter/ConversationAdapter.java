/*
 * Draws one row per Conversation from its latest message: the other user's name with the unread
 * count, the time, the text and the other user's picture.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.Conversation;
import cn.briletia.tuan.model.SimpleMessage;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

/**
 * One row per conversation: the other user, the unread count and the latest message.
 */
public class ConversationAdapter extends ListBaseAdapter<Conversation> {
	public ConversationAdapter(Activity context, List<Conversation> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the comment row layout for its name, time, text and image fields.
		convertView = row(convertView, R.layout.listitem_comment);
		Conversation c = list.get(position);
		// Every field is read from this message, so a conversation needs a latest message to be
		// shown.
		SimpleMessage last = c.getLastestMessage();
		// An unread count of 3 appends " (3条未读)" to the name; 0 leaves only the name.
		int unread = c.getUnreadCount();
		((TextView) convertView.findViewById(R.id.tv_name)).setText(last.getOppositeName()
				+ (unread > 0 ? " (" + unread + "条未读)" : ""));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(last.getTimeStr());
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(last.getMessage());
		((AsyncImageView) convertView.findViewById(R.id.async_iv)).setImageUrlAndLoad(last.getOppositeImgUrl());
		return convertView;
	}
}
