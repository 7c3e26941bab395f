/*
 * Fills the shared slide screen for an event from its detail: start and end, place, fee, phone,
 * interest and attendance counts, then the introduction. The call button shows only when a phone
 * is given, the map button always; taps on the poster, phone and map open the matching screen or
 * intent, and others go to the base class.
 */
package cn.briletia.tuan.activity;

import android.view.View;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.model.DoubanActivity;
import cn.briletia.tuan.model.ModelUtil;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JDoubanActivity;

/**
 * A city event: its times, place, price and who goes.
 */
public class SlideDoubanActivity extends SlideBaseMActivity {

	@Override
	protected MAType getMAType() {
		return MAType.Douban;
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.slide_header;
	}

	@Override
	protected String getToFriendsMsg(String shortUrl) {
		// With name X and link u the message reads 一起去参加X吧！详情：u.
		return "一起去参加" + mActivity.getName() + "吧！详情：" + shortUrl;
	}

	@Override
	protected void refreshContent() {
		super.refreshContent();
		JDoubanActivity jd = ((DoubanActivity) mActivity).getDetail();
		tvTitle.setText(jd.event_name);
		StringBuilder sb = new StringBuilder();
		// Start and end times go through the same ModelUtil formatter, so both lines read alike.
		appendLine(sb, "开始：", ModelUtil.getMMddWeekDayHHmm(jd.starttime));
		appendLine(sb, "结束：", ModelUtil.getMMddWeekDayHHmm(jd.endtime));
		appendLine(sb, "地点：", jd.address);
		appendLine(sb, "费用：", jd.price);
		appendLine(sb, "电话：", jd.tel);
		// Interested and attending counts are shown as the detail gives them.
		appendLine(sb, "感兴趣：", jd.interestedcount);
		appendLine(sb, "要参加：", jd.attendeecount);
		appendLine(sb, "", jd.introduction);
		((TextView) headerView.findViewById(R.id.tv_info)).setText(sb);
		// The call button appears only when onClick has a number to dial.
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
			IntentUtil.startPhoneCall(this, ((DoubanActivity) mActivity).getDetail().tel);
			break;
		case R.id.bt_map:
			IntentUtil.startGoogleMap(this, mActivity.getLocation());
			break;
		default:
			super.onClick(v);
		}
	}
}
