/*
 * Draws one row per Comment with the author's name, or "我" for the user's own profile, the time,
 * the text and the head picture.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

/**
 * One row per comment: the author ("我" for my own), the time and the text, naming the user a
 * reply answers.
 */
public class CommentAdapter extends ListBaseAdapter<Comment> {
	public CommentAdapter(Activity context, List<Comment> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(convertView, R.layout.listitem_comment);
		Comment c = list.get(position);
		Profile p = c.getProfile();
		((TextView) convertView.findViewById(R.id.tv_name)).setText(p.isMineProfile() ? "我" : p.getName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(c.getTimeStr());
		// A non-null reply name prefixes the text: reply name X and comment "ok" give "回复X：ok".
		String reply = c.getReplyName();
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(reply == null ? c.getComment() : "回复"
				+ reply + "：" + c.getComment());
		AsyncImageView iv = (AsyncImageView) convertView.findViewById(R.id.async_iv);
		// A head picture the profile already holds is shown at once; only without one is it loaded
		// from the head URL.
		Bitmap bt = p.getHeadImg();
		if (bt != null)
			iv.setImageBitmap(bt);
		else
			iv.setImageUrlAndLoad(p.getHeadUrl());
		return convertView;
	}
}
