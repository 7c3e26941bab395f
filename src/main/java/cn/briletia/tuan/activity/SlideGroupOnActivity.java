/*
 * Fills the shared slide screen for a group-buy deal from its detail: prices, source site, expiry,
 * description and one line per branch address. The done button is hidden; the web and map buttons
 * always show. Taps on the poster open the large image, the web button the deal's info page, the
 * map its location; others go to the base class.
 */
package cn.briletia.tuan.activity;

import android.view.View;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.ModelUtil;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JGroupLoc;
import cn.briletia.tuan.model.json.JGroupOnActivity;

/**
 * A deal: prices, site, end time, its places and its page on the site.
 */
public class SlideGroupOnActivity extends SlideBaseMActivity {

	@Override
	protected MAType getMAType() {
		return MAType.GroupOn;
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.slide_header;
	}

	@Override
	protected String getToFriendsMsg(String shortUrl) {
		// With name X and link u the message reads 这个团购不错：X 详情：u.
		return "这个团购不错：" + mActivity.getName() + " 详情：" + shortUrl;
	}

	@Override
	protected void refreshContent() {
		super.refreshContent();
		JGroupOnActivity jg = ((GroupOnActivity) mActivity).getDetail();
		// A deal has nothing to be done to, so only "interested" is offered.
		headerView.findViewById(R.id.btn_done).setVisibility(View.GONE);
		tvTitle.setText(jg.title);
		StringBuilder sb = new StringBuilder();
		// The deal price comes before the original price.
		appendLine(sb, "团购价：", jg.currentPrice);
		appendLine(sb, "原价：", jg.origPrice);
		appendLine(sb, "来自：", jg.sitename);
		appendLine(sb, "截止：", ModelUtil.getMMddWeekDayHHmm(jg.expireTime));
		appendLine(sb, "", jg.desc);
		// Each branch adds a line of its address and phone, separated by a space; a null list adds
		// none.
		if (jg.address != null)
			for (JGroupLoc l : jg.address)
				appendLine(sb, "地址：", l.address + " " + l.tel);
		((TextView) headerView.findViewById(R.id.tv_info)).setText(sb);
		// Shown unconditionally, so onClick opens info_url whatever it holds.
		showHeaderButton(R.id.bt_web);
		showHeaderButton(R.id.bt_map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.async_iv:
			showBigAsyncIv(mActivity.getLargePostUrl());
			break;
		case R.id.bt_web:
			IntentUtil.startWeb(this, ((GroupOnActivity) mActivity).getDetail().info_url);
			break;
		case R.id.bt_map:
			IntentUtil.startGoogleMap(this, mActivity.getLocation());
			break;
		default:
			super.onClick(v);
		}
	}
}
