/*
 * Fills the shared slide screen for a restaurant from its detail: tags, ratings, cost, address,
 * hours, phone, bus routes, description and then each diner comment. The call button shows only
 * when a phone is given, the map button always; taps on the poster, phone and map open the
 * matching screen or intent, and others go to the base class.
 */
package cn.briletia.tuan.activity;

import android.view.View;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.ModelUtil;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JDianpinActivity;
import cn.briletia.tuan.model.json.JDianpinComment;

/**
 * A shop: its scores, address and hours, the diners' remarks, its phone and its map.
 */
public class SlideDianpinActivity extends SlideBaseMActivity {

	@Override
	protected MAType getMAType() {
		return MAType.Dianpin;
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.slide_header;
	}

	@Override
	protected String getToFriendsMsg(String shortUrl) {
		// With name X and link u the message reads 一起去X吃饭吧！详情：u.
		return "一起去" + mActivity.getName() + "吃饭吧！详情：" + shortUrl;
	}

	@Override
	protected void refreshContent() {
		super.refreshContent();
		JDianpinActivity jd = ((DianpinActivity) mActivity).getDetail();
		tvTitle.setText(jd.name);
		StringBuilder sb = new StringBuilder();
		appendLine(sb, "", jd.tags);
		appendLine(sb, "星级：", jd.starlevel);
		appendLine(sb, "人均：", jd.averagecost);
		// The three scores share one line, so taste 4, setting 3 and service 5 give
		// 口味/环境/服务：4/3/5.
		appendLine(sb, "口味/环境/服务：", jd.score1 + "/" + jd.score2 + "/" + jd.score3);
		appendLine(sb, "地址：", jd.address);
		appendLine(sb, "营业时间：", jd.hours);
		appendLine(sb, "电话：", jd.tel);
		appendLine(sb, "公交：", jd.businfo);
		appendLine(sb, "", jd.description);
		// Each comment gets its own line, headed by how long ago it was made; a null list adds
		// none.
		if (jd.comments != null)
			for (JDianpinComment c : jd.comments)
				appendLine(sb, ModelUtil.getPastStringFromDate(c.time) + " ", c.comment);
		((TextView) headerView.findViewById(R.id.tv_info)).setText(sb);
		// tel here is one string, handed whole to the dialer in onClick.
		if (jd.tel != null)
			showHeaderButton(R.id.bt_call);
		showHeaderButton(R.id.bt_map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.async_iv:
			showBigAsyncIv(mActivity.getLargePostUrl());
			break;
		case R.id.bt_call:
			IntentUtil.startPhoneCall(this, ((DianpinActivity) mActivity).getDetail().tel);
			break;
		case R.id.bt_map:
			IntentUtil.startGoogleMap(this, mActivity.getLocation());
			break;
		default:
			super.onClick(v);
		}
	}
}
