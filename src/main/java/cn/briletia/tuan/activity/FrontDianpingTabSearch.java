/*
 * Runs the food search tab: a text box with a search button, and above the results a two-column
 * list of the selected city's districts. A search copies the text into the category's
 * SearchParams, hides the district list, then clears and refreshes the pageable result list.
 * Tapping a district fills the box with its name and runs the same search. Back with the district
 * list hidden clears the box and shows the list again, instead of leaving the screen.
 */
package cn.briletia.tuan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.property.loc.AreaDistricts;
import cn.briletia.tuan.property.loc.District;
import cn.briletia.tuan.util.GlobalValue;

import java.util.List;

public class FrontDianpingTabSearch extends FrontDianpingTabBaseActivity implements
		View.OnClickListener {
	private LinearLayout llArea;
	private LinearLayout llAreaLeft;
	private LinearLayout llAreaRight;
	private EditText etSearch;
	private ImageButton ibSearch;


	private DianpinCategory.SearchParams params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that it is ready for the overrides below if the base class
		// runs them while creating.
		params = (DianpinCategory.SearchParams) getCategory().getParams();
		super.onCreate(savedInstanceState);
		dianpinList.clear();
	}
	
	@Override
	protected void onStart() {
		// With no results, the tab falls back to its starting state: district list visible and
		// search parameters cleared.
		if (dianpinList.size() == 0) {
			llArea.setVisibility(View.VISIBLE);
			params.clear();
		}
		super.onStart();
	}

	@Override
	protected void initElement() {
		super.initElement();
		llArea = (LinearLayout) findViewById(R.id.ll_area);
		llAreaLeft = (LinearLayout) findViewById(R.id.ll_area_left);
		llAreaRight = (LinearLayout) findViewById(R.id.ll_area_right);
		etSearch = (EditText) findViewById(R.id.et_search);
		ibSearch = (ImageButton) findViewById(R.id.ib_search);
		ibSearch.setOnClickListener(this);
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter comes as a key down and a key up; only the down searches.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						ibSearch.performClick();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		// Emptied before the base class loads data, so a search starts from a blank box.
		etSearch.setText("");
		super.initData();
	}
	
	@Override
	protected void initContent() {
		super.initContent();
		initAreas();
	}

	@Override
	public void onClick(View v) {
		if (v == ibSearch) {
			// The name is stored in params before the refresh, which clears the list and fetches
			// it again.
			params.name = etSearch.getText().toString();
			llArea.setVisibility(View.GONE);
			pListView.clear();
			pListView.refresh();
		}
	}
	
	/**
	 * Only the first 12 districts by weight are offered. Fewer are shown when the city has fewer.
	 */
	private static final int MAX_DISTRICT_COUNT = 12;
	private void initAreas() {
		llArea.setVisibility(View.VISIBLE);
		llAreaLeft.removeAllViews();
		llAreaRight.removeAllViews();
		AreaDistricts areas = GlobalValue.getmSelectedCity().getAreas();
		List<District> districts = areas.getAllDistrictOrderByWeight();
		int len = Math.min(MAX_DISTRICT_COUNT, districts.size());
		for (int i=0; i<len; i++) {
			TextView t = new TextView(this);
			final String name = districts.get(i).getName();
			t.setText(name);
			t.setTextSize(20);
			t.setPadding(10, 10, 10, 10);
			t.setTextColor(getResources().getColor(R.color.dark_gray));
			t.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					etSearch.setText(name);
					ibSearch.performClick();
				}
			});
			// Districts alternate between the two columns: with five districts, the left column
			// gets 0, 2 and 4 and the right gets 1 and 3.
			if (i%2 == 0) {
				llAreaLeft.addView(t);
			} else {
				llAreaRight.addView(t);
			}
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.front_dianping_tab_search;
	}

	@Override
	protected DianpinCategory getCategory() {
		return DianpinCategory.Search;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back returns from results to the district list only when the list is hidden;
			// otherwise it goes to the base class.
			if (llArea.getVisibility() == View.GONE) {
				etSearch.setText("");
				llArea.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
