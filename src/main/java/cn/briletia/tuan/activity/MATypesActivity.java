/*
 * Main menu screen: onClick maps each tapped view by id to a tab host or activity. Each onStart
 * re-checks RemoteProperties and NYUtils to decide whether the topics entry and the new-year entry
 * are visible. Shortly after creation, a one-time notice dialog appears, guarded by a stored
 * preference flag.
 */
package cn.briletia.tuan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.newyear.ChooseImg;
import cn.briletia.tuan.activity.newyear.NYUtils;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.RemoteProperties;

public class MATypesActivity extends TabBaseActivity implements
		View.OnClickListener{

	private TextView tv0, tv1, tv2, tv3, tv4, tv5;
	private LinearLayout ll6;
	/**
	 * Created while the activity is built on the main thread, so the posted runnable runs on the
	 * UI thread and can show a dialog.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The notice is posted 300 ms after creation, not shown inside onCreate itself.
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					// A null value means the notice has never been shown. The flag is written
					// right after show(), whatever button is later pressed, so the dialog appears
					// once unless the write fails.
					if (PropertyArray.readPreference("movie_to_2000tuan_27") == null) {
						new AlertDialog.Builder(MATypesActivity.this)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("提示")
								.setMessage(
										Html.fromHtml("亲爱的2000团用户，您好。<br /><br />为了给您提供更多优质的生活资讯，2000团已经和布丁系列产品合并，最新版本将更名为“布丁爱生活”。<br /><br />您依然可以使用现有版本，但我们推荐您直接点击下载布丁爱生活，感谢您一直以来对我们的支持。"))
								.setPositiveButton("下载",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The download button opens the link through
												// IntentUtil.startWeb; the cancel button only
												// dismisses the dialog.
												IntentUtil
														.startWeb(
																MATypesActivity.this,
																"http://downloads.example/app.apk");
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
						PropertyArray.writePreference(
								"movie_to_2000tuan_27", "showed");
					}
				} catch (Exception ex) {
				}
			}
		}, 300);		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on create, so remote flags that change take effect when
		// the user returns to this screen.
		init();
	}

	@Override
	protected int getLayout() {
		return R.layout.matypes_activity;
	}

	private void init() {
		if (RemoteProperties.isTopicsAvailable()) {
			tv5.setVisibility(View.VISIBLE);
		} else {
			tv5.setVisibility(View.GONE);
		}
		// The label is set even when the entry is hidden.
		tv5.setText(RemoteProperties.getTopicsName());
		if (NYUtils.isNYVisible()) {
			ll6.setVisibility(View.VISIBLE);
		} else {
			ll6.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initElement() {
		super.initElement();
		tv0 = (TextView) findViewById(R.id.tv_0);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		tv5 = (TextView) findViewById(R.id.tv_5);
		ll6 = (LinearLayout) findViewById(R.id.ll_6);
		tv0.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		ll6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An id matching no case leaves intent null, so nothing starts, but the click is still
		// logged.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_0:
			intent = new Intent(this, FrontMTimeTabHost.class);
			break;
		case R.id.tv_1:
			intent = new Intent(this, FrontDamaiTabHost.class);
			break;
		case R.id.tv_2:
			intent = new Intent(this, FrontDianpingTabHost.class);
			break;
		case R.id.tv_3:
			intent = new Intent(this, FrontGroupOnTabHost.class);
			break;
		case R.id.tv_4:
			intent = new Intent(this, FrontDoubanTabHost.class);
			break;
		case R.id.ll_6:
			intent = new Intent(this, ChooseImg.class);
			break;
		case R.id.tv_5:
			intent = new Intent(this, FrontTopicsActivity.class);
			break;

		default:
			break;
		}
		if (intent != null)
			startActivity(intent);

		LogManager.log(v);
	}
}
