/*
 * Fills the shared slide screen for a movie from its detail: score, type, director, actors,
 * length, release time and description, then a row per cinema built by MTimeScheduleAdapter. The
 * trailer button shows only when a preview URL exists and opens VideoActivity with it; tapping a
 * cinema row opens SlideMTimeCinema for that cinema. Poster taps open the large image, and other
 * taps go to the base class.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.MTimeScheduleAdapter;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.MTimeCinema;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JMTimeActivity;

/**
 * A movie: its details, its trailer and the cinemas that show it, with their times.
 */
public class SlideMTimeActivity extends SlideBaseMActivity {

	@Override
	protected MAType getMAType() {
		return MAType.MTime;
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.slide_header;
	}

	@Override
	protected String getToFriendsMsg(String shortUrl) {
		// The movie name goes between title marks, so name X and link u give 一起去看电影《X》吧！详情：u.
		return "一起去看电影《" + mActivity.getName() + "》吧！详情：" + shortUrl;
	}

	@Override
	protected void refreshContent() {
		super.refreshContent();
		final MTimeActivity ma = (MTimeActivity) mActivity;
		JMTimeActivity jm = ma.getDetail();
		tvTitle.setText(jm.movie_name);
		StringBuilder sb = new StringBuilder();
		appendLine(sb, "评分：", jm.douban_score);
		appendLine(sb, "类型：", ma.getType());
		appendLine(sb, "导演：", ma.getDirectorStr());
		appendLine(sb, "演员：", ma.getActorStr());
		appendLine(sb, "片长：", jm.duration);
		appendLine(sb, "上映时间：", ma.getIssueTimeStr());
		appendLine(sb, "", jm.description);
		((TextView) headerView.findViewById(R.id.tv_info)).setText(sb);
		// The trailer button appears only when onClick has a URL to pass on.
		if (jm.preview_url != null)
			showHeaderButton(R.id.bt_trailer);
		// Each cinema row opens that cinema.
		LinearLayout ll = (LinearLayout) headerView.findViewById(R.id.ll_list);
		// Rows are added straight into the header's layout, so old rows go first or a second
		// refreshContent would show each cinema twice.
		ll.removeAllViews();
		// The adapter only builds the rows here; no list view holds it.
		final MTimeScheduleAdapter adapter = new MTimeScheduleAdapter(this, ma);
		for (int i = 0; i < adapter.getCount(); i++) {
			// c is final for each pass, so each row's listener opens its own cinema.
			final MTimeCinema c = (MTimeCinema) adapter.getItem(i);
			// A null convertView makes the adapter build a fresh row each time, since every row
			// must stay in the layout.
			View row = adapter.getView(i, null, ll);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(SlideMTimeActivity.this, SlideMTimeCinema.class);
					intent.putExtra(SlideMTimeCinema.EXTRA_CINEMA_ID, c.getCinemaId());
					startActivity(intent);
				}
			});
			ll.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.async_iv:
			showBigAsyncIv(mActivity.getLargePostUrl());
			break;
		case R.id.bt_trailer:
			Intent intent = new Intent(this, VideoActivity.class);
			intent.putExtra(VideoActivity.EXTRA_URL, ((MTimeActivity) mActivity).getDetail().preview_url);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
		}
	}
}
