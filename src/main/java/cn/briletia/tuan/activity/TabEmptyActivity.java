/*
 * Placeholder screen shown for a bottom tab, with a retry button. The EXTRA_INDEX extra carries a
 * tab radio-button id, which picks the bar position and the title; retry asks BottomTabs to
 * perform the current tab again.
 */
package cn.briletia.tuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.briletia.tuan.R;
import cn.briletia.tuan.log.LogManager;

public class TabEmptyActivity extends TabBaseActivity implements View.OnClickListener {

	public static final String EXTRA_INDEX = "extra_index";
	private int id;
	private Button btRetry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Despite the name, the value compared below is a radio-button id; the default 0 matches
		// no case, leaving index and title unchanged.
		id = getIntent().getIntExtra(EXTRA_INDEX, 0);
		btRetry = (Button) findViewById(R.id.bt_retry);
		btRetry.setOnClickListener(this);
		// Each tab id maps to bar positions 1 to 4 and the matching title.
		switch (id) {
		case R.id.rb_map:
			bottomTabs.setIndex(1);
			tvTitle.setText("身边地图");
			break;
		case R.id.rb_friend:
			bottomTabs.setIndex(2);
			tvTitle.setText("好友互动");
			break;
		case R.id.rb_nearby:
			bottomTabs.setIndex(3);
			tvTitle.setText("身边同趣");
			break;
		case R.id.rb_profile:
			bottomTabs.setIndex(4);
			tvTitle.setText("我的资料");
			break;
		}
	}
	
	@Override
	protected int getLayout() {
		return R.layout.tab_empty_activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_retry:
			// Re-runs the current tab's action.
			bottomTabs.performCurTab();
			break;
		}
		// Every click is logged, including ones not handled above.
		LogManager.log(v);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called after super.onResume, which already reset and marked the tabs.
		bottomTabs.setCurrentTab(true);
	}

}
