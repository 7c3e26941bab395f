/*
 * Shows a movie list in which each row has a name, an optional score, type, director, actors and
 * release time, a poster and a hot icon. Each optional field is shown only when it has a value and
 * is removed from the layout otherwise. Visibility is set both ways on every bind, so a reused row
 * never keeps a field from an earlier movie.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.enumeration.MovieType;
import cn.briletia.tuan.view.AsyncImageView;

import java.util.List;

public class MTimeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MTimeActivity> list;

	public MTimeListAdapter(Activity context, List<MTimeActivity> list) {
		inflater = context.getLayoutInflater();
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view, not an exception.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return list != null && i < list.size() ? list.get(i) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_mtime, null);
		}

		// The list is read directly here; getView is only called for positions below getCount.
		final MTimeActivity mt = list.get(position);

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvScore = (TextView) convertView.findViewById(R.id.tv_score);
		TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tvDirector = (TextView) convertView.findViewById(R.id.tv_director); 
		TextView tvActor = (TextView) convertView.findViewById(R.id.tv_actor);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		AsyncImageView mIv = (AsyncImageView) convertView.findViewById(R.id.async_iv);
		ImageView ivHot = (ImageView) convertView.findViewById(R.id.iv_hot); 
		// The hot icon is shown only for the PopularMovie type and is hidden for every other type.
		if(mt.getMovieType() == MovieType.PopularMovie)
			ivHot.setVisibility(View.VISIBLE);
		else
			ivHot.setVisibility(View.GONE);
		
		tvName.setText(mt.getSimpleMovieName());

		// A score of zero or less counts as missing. For example, 0 hides the score line and 7.5
		// shows it.
		if (mt.getDoubanScore() > 0) {
			tvScore.setVisibility(View.VISIBLE);
			tvScore.setText("评分：" + mt.getDoubanScore());
		} else {
			tvScore.setVisibility(View.GONE);
		}
		
		// GONE rather than INVISIBLE, so a missing field takes no space in the row.
		if (valid(mt.getType())) {
			tvType.setVisibility(View.VISIBLE);
			tvType.setText("类型：" + mt.getType());
		} else {
			tvType.setVisibility(View.GONE);
		}

		if (valid(mt.getDirectorStr())) {
			tvDirector.setVisibility(View.VISIBLE);
			tvDirector.setText("导演：" + mt.getDirectorStr());
		} else {
			tvDirector.setVisibility(View.GONE);
		}

		if (valid(mt.getActorStr())) {
			tvActor.setVisibility(View.VISIBLE);
			tvActor.setText("演员：" + mt.getActorStr());
		} else {
			tvActor.setVisibility(View.GONE);
		}

		if (valid(mt.getIssueTimeStr())) {	
			tvTime.setVisibility(View.VISIBLE);
			tvTime.setText("上映时间：" + mt.getIssueTimeStr());
		} else {
			tvTime.setVisibility(View.GONE);
		}
		
		// The poster is requested on every bind, so a reused image view is pointed at the new
		// movie's URL.
		mIv.setImageUrlAndLoad(mt.getPostUrl());

		return convertView;
	}

	/**
	 * Any non-empty string passes, including one made only of spaces.
	 */
	private boolean valid(String s) {
		return s != null && s.length() > 0;
	}
}
