/*
 * Lets the user pick the current city from a list whose header shows the located city and, when
 * different, the selected one, and below it either the first covered cities or search results.
 * onCreate reads the optional MAType extra and calls refreshContent, which fills the header and
 * binds a CityAdapter to the shared cities list. Typing in the search box refills that same list
 * in place with setCityAreasByFilter or setCoveredCityAreas and notifies the adapter. A click goes
 * to onCitySelected, which either refuses with a toast or stores the city in GlobalValue and
 * finishes with RESULT_OK.
 */
package cn.briletia.tuan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.CityAdapter;
import cn.briletia.tuan.activity.util.ColorUtils;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.loc.CityArea;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SwitchCityActivity extends BaseActivity {
	/**
	 * Upper bound on covered cities shown while the search box is empty; fewer appear when the
	 * covered list is shorter.
	 */
	private static final int MAX_HOT_CITIES_COUNT = 30;
	/**
	 * When this extra is missing, maType stays null and onCitySelected accepts any city.
	 */
	public static final String EXTRA_MATYPE = "extra_matype";
	public static final String EXTRA_CITY_ID = "extra_city_id";
	private MAType maType;
	private View header;
	private TextView tvLocatedCity, tvLocatedCityData;
	private TextView tvSelectedCity, tvSelectedCityData;
	private LinearLayout llCityInfo, llHotCities;
	// What refreshContent left the selected-city block as; an emptied search restores it.
	private int cityInfoVisibility;
	private TextView tvHotTitle;
	private EditText etSearch;
	private ListView listview;
	private BaseAdapter adapter;
	/**
	 * The one list the adapter shows; both fill methods clear and refill it in place, so
	 * adapter.notifyDataSetChanged is enough to redraw.
	 */
	private List<CityArea> cities = new ArrayList<CityArea>();
	/**
	 * Read once when the activity object is constructed and used as the source for the unsearched
	 * list.
	 */
	private List<CityArea> coveredCity = PropertyArray.getCoveredCityAreas();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maType  = (MAType)getIntent().getSerializableExtra(EXTRA_MATYPE);
		// refreshContent writes to views that initElement looks up, so those lookups must have
		// happened by this point.
		refreshContent();
	}

	@Override
	protected int getLayout() {
		return R.layout.switch_city_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		// Inflated without a parent and added as the list header, which makes it list position 0
		// and shifts the city rows by one.
		header = getLayoutInflater().inflate(R.layout.list_header_city, null);
		etSearch = (EditText) findViewById(R.id.et_1);
		llCityInfo = (LinearLayout) header.findViewById(R.id.ll_1);
		llHotCities = (LinearLayout) header.findViewById(R.id.ll_2);
		tvHotTitle = (TextView) header.findViewById(R.id.tv_1);
		tvLocatedCity = (TextView) header
				.findViewById(R.id.tv_located_city);
		tvLocatedCityData = (TextView) header
				.findViewById(R.id.tv_located_city_data);
		tvSelectedCity = (TextView) header
				.findViewById(R.id.tv_selected_city);
		tvSelectedCityData = (TextView) header
				.findViewById(R.id.tv_selected_city_data);
		listview = (ListView) findViewById(R.id.listview);
		listview.addHeaderView(header);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header row selects the located city; while location is still unknown the
				// click does nothing.
				if (position == 0) {
					CityArea city = GlobalValue.getmLocatedCity();
					if (city != null) {
						onCitySelected(city);
					}
				}
				if (position > 0) {
					// Undo the header offset: position 1 maps to cities.get(0).
					onCitySelected(cities.get(position - 1));
				}
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box restores the unsearched view: the selected-city block goes back to
				// what refreshContent decided and the list returns to the first covered cities.
				if (s.length() == 0) {
					llCityInfo.setVisibility(cityInfoVisibility);
					llHotCities.setVisibility(View.VISIBLE);
					tvHotTitle.setText("热门城市");
					setCoveredCityAreas(MAX_HOT_CITIES_COUNT);
					adapter.notifyDataSetChanged();
					listview.setSelection(0);
					listview.invalidate();
				} else {
					// While searching, both header blocks are hidden and the title switches;
					// setSelection(0) scrolls the new results to the top.
					llCityInfo.setVisibility(View.GONE);
					llHotCities.setVisibility(View.GONE);
					tvHotTitle.setText("搜索结果");
					setCityAreasByFilter(s.toString());
					adapter.notifyDataSetChanged();
					listview.setSelection(0);
					listview.invalidate();
				}
			}
		});
	}

	/**
	 * Fills the header from GlobalValue's located and selected cities, loads the first covered
	 * cities and binds the adapter; it uses the header views that initElement found.
	 */
	private void refreshContent(){
		CityArea city = GlobalValue.getmLocatedCity();
		if (city != null) {
			tvLocatedCity.setText(city.getCity());
			tvLocatedCityData.setText(getAvailableString(city));
		} else {
			tvLocatedCity.setText("正在定位...");
		}
		CityArea selectedCity = GlobalValue.getmSelectedCity();
		// No selected city, or the same city as the located one, leaves only the located row
		// visible.
		if (selectedCity == null || selectedCity.equals(city)) {//取消选中城市这一栏
			llCityInfo.setVisibility(View.GONE);
		}
		// Taken after the possible hide, so the search watcher restores exactly this state.
		cityInfoVisibility = llCityInfo.getVisibility();
		if (selectedCity != null) {
			tvSelectedCity.setText(selectedCity.getCity());
			tvSelectedCityData.setText(getAvailableString(selectedCity));
		}
		setCoveredCityAreas(MAX_HOT_CITIES_COUNT);
		// The adapter holds the same cities list, which is why later in-place refills show up.
		adapter = new CityAdapter(this, cities);
		listview.setAdapter(adapter);
	}
	
	/**
	 * Builds one label per available MAType category, space separated and each colored by
	 * ColorUtils; with two categories A and B the spans cover A from 0 to its length and B from
	 * one past that, skipping the space.
	 */
	private SpannableStringBuilder getAvailableString(CityArea city) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < MAType.CategoryCount; i++) {
			MAType type = MAType.getMAType(i);
			if (city.isAvailable(type)) {
				if (builder.length() > 0) builder.append(" ");
				int start = builder.length();
				builder.append(type.getCnName());
				int end = builder.length();
				int color = ColorUtils.getColorFromMAType(type);
				builder.setSpan(new ForegroundColorSpan(color), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// A city with no available category gets a placeholder text instead of an empty label.
		if (builder.length() == 0) {
			builder.append("暂无数据");
		}
		return builder;
	}

	private void onCitySelected(CityArea city) {
		// Refuses only when a type was requested, the city lacks it and the covered-city data is
		// ready; before that data is ready any city is accepted.
		if (maType != null && !city.isAvailable(maType) && PropertyArray.isReadyCoverdCities()) {
			MyToast.makeText(this, R.string.currently_not_available).show();
		} else {
			// The choice is handed back through GlobalValue, not the result Intent;
			// TabBaseActivity reacts to RESULT_OK.
			GlobalValue.setmSelectedCity(city);
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Rebuilds cities from all city areas, keeping those whose full spell, first spell or name
	 * starts with the typed text, compared as typed and case-sensitively; typing "b" keeps every
	 * city with any of the three starting with "b".
	 */
	private void setCityAreasByFilter(String filter) {
		cities.clear();
		List<CityArea> allCities = PropertyArray.getAllCityAreas();
		for (CityArea city : allCities) {
			String fullSpell = city.getCitySpell().getFullSpell();
			String firstSpell = city.getCitySpell().getFirstSpell();
			String name = city.getCity();
			if (fullSpell.startsWith(filter)
					|| firstSpell.startsWith(filter)
					|| name.startsWith(filter)) {
				cities.add(city);
			}
		}
		// sort cities
		Collections.sort(cities, new Comparator<CityArea>() {
			@Override
			public int compare(CityArea object1, CityArea object2) {
				return object1.getCity().compareTo(object2.getCity());
			}
		});
	}

	/**
	 * Copies at most count covered cities in order; with count 30 and 12 covered cities the list
	 * gets 12.
	 */
	private void setCoveredCityAreas(int count) {
		cities.clear();
		int totalCount = coveredCity.size();
		for (int i = 0; i < count && i < totalCount; i++) {
			cities.add(coveredCity.get(i));
		}
		// Hides the hot-cities title while covered-city data is not ready; nothing in this class
		// makes it visible again.
		if(!PropertyArray.isReadyCoverdCities()){
			tvHotTitle.setVisibility(View.GONE);
		}
	}
}
