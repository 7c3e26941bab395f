/*
 * Shows one group-buy category in a pageable list, with the item layout chosen by category. The
 * list comes from GlobalValue for that category, so a restarted tab reuses data already fetched.
 * Refreshes use a GetGroupOnListTask bound to the category, and tapping an item opens
 * SlideGroupOnActivity. Fields are protected and a category already set is kept.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.GroupOnListAdapter;
import cn.briletia.tuan.activity.adapter.GroupOnLocalListAdapter;
import cn.briletia.tuan.activity.adapter.GroupOnRecommendAdapter;
import cn.briletia.tuan.activity.util.PageableListView;
import cn.briletia.tuan.asynctask.GetGroupOnListTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.enumeration.GroupOnCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyToast;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

public class FrontGroupOnTabActivity extends FrontBaseActivity implements AdapterView.OnItemClickListener {
	public static final String EXTRA_CATEGORY = "extra_category";

	protected ListView listview;
	protected PageableListView pListView;
	protected BaseAdapter adapter;
	protected List<GroupOnActivity> dataList;
	protected GroupOnCategory category;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A category set before onCreate is kept; only a null one is read from the intent extra.
		if (category == null) {
			category = (GroupOnCategory) getIntent().getSerializableExtra(EXTRA_CATEGORY);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetches only when the shared list is empty; otherwise the data already loaded is shown
		// again.
		if (dataList.size() == 0) {
			initData();
		}
	}
	
	@Override
	protected int getLayout() {
		return R.layout.front_tab_activity;
	}


	@Override
	protected void initElement() {
		listview = (ListView) findViewById(R.id.listview);
		dataList = GlobalValue.getMGroupOns(category);
		adapter = getAdapter(dataList);
		pListView = new PageableListView(listview, adapter, dataList);
		pListView.setOnItemClickListener(this);
		pListView.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			@Override
			public HandlerMessageTask getTask() {
				return new GetGroupOnListTask(FrontGroupOnTabActivity.this, category);
			}
		});
	}

	protected void initData() {
		// An unserved current city gets a notice and closes the tab; otherwise the list is cleared
		// and fetched again.
		if (!isCurCityAvailable()) {
			MyToast.makeText(this, R.string.currently_not_available).show();
			this.finish();
		} else {
			pListView.clear();
			pListView.refresh();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the end of the data open nothing.
		if (position < dataList.size()) {
			int did = dataList.get(position).getId();
			Intent intent = new Intent(this, SlideGroupOnActivity.class);
			intent.putExtra("extra_id", did);
			intent.putExtra("extra_category", category);
			intent.putExtra("extra_source", SlideBaseMActivity.SOURCE_RECOMMEND);
			startActivity(intent);
		}
	}
	
	private BaseAdapter getAdapter(List<GroupOnActivity> list) {
		BaseAdapter adapter = null;
		// Each of the three categories has its own adapter; any other value leaves the result
		// null.
		switch (category) {
		case List:
			adapter = new GroupOnListAdapter(this, list);
			break;
		case Recommend:
			adapter = new GroupOnRecommendAdapter(this, list);
			break;
		case Local:
			adapter = new GroupOnLocalListAdapter(this, list);
			break;
		}
		return adapter;
	}
	
	@Override
	protected MAType getMAType() {
		return MAType.GroupOn;
	}
	
	@Override
	protected String getLogData() {
		return "{category: + " + category.str() + "}";
	}
}
