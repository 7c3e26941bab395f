/*
 * Fills the shared slide screen for a show from its detail: the title, an info block built line by
 * line, and only the header buttons the detail can back. Taps on the poster, phone, map and
 * seat-map buttons open the matching screen or intent; any other tap goes to the base class.
 */
package cn.briletia.tuan.activity;

import android.view.View;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.model.DamaiActivity;
import cn.briletia.tuan.model.ModelUtil;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JDamaiActivity;

/**
 * A show: place, times, prices, its phone, map and seat map.
 */
public class SlideDamaiActivity extends SlideBaseMActivity {

	@Override
	protected MAType getMAType() {
		return MAType.Damai;
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.slide_header;
	}

	@Override
	protected String getToFriendsMsg(String shortUrl) {
		// The show name goes between title marks, so name X and link u give 一起去看《X》吧！详情：u.
		return "一起去看《" + mActivity.getName() + "》吧！详情：" + shortUrl;
	}

	@Override
	protected void refreshContent() {
		super.refreshContent();
		JDamaiActivity jd = ((DamaiActivity) mActivity).getDetail();
		tvTitle.setText(jd.show_name);
		StringBuilder sb = new StringBuilder();
		appendLine(sb, "场馆：", jd.place);
		appendLine(sb, "地址：", jd.address);
		// Times, prices and phones are arrays, each joined with single spaces into one line.
		appendLine(sb, "时间：", ModelUtil.getStringFromArray(jd.time, " "));
		appendLine(sb, "票价：", ModelUtil.getStringFromArray(jd.price, " "));
		appendLine(sb, "电话：", ModelUtil.getStringFromArray(jd.tel, " "));
		appendLine(sb, "", jd.show_description);
		((TextView) headerView.findViewById(R.id.tv_info)).setText(sb);
		// The call button appears only with at least one number, since onClick dials tel[0].
		if (jd.tel != null && jd.tel.length > 0)
			showHeaderButton(R.id.bt_call);
		showHeaderButton(R.id.bt_map);
		// The seat map button appears only when there is a URL for onClick to open.
		if (jd.seat_map_url != null)
			showHeaderButton(R.id.bt_web);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so every tap here needs the detail to be present.
		JDamaiActivity jd = ((DamaiActivity) mActivity).getDetail();
		switch (v.getId()) {
		case R.id.async_iv:
			showBigAsyncIv(mActivity.getLargePostUrl());
			break;
		case R.id.bt_call:
			IntentUtil.startPhoneCall(this, jd.tel[0]);
			break;
		case R.id.bt_map:
			IntentUtil.startGoogleMap(this, mActivity.getLocation());
			break;
		case R.id.bt_web:
			IntentUtil.startWeb(this, jd.seat_map_url);
			break;
		default:
			super.onClick(v);
		}
	}
}
