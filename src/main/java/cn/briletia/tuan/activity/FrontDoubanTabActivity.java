/*
 * Shows one Douban event category in a pageable list. The category comes from the intent extra set
 * by the tab host. The list object comes from GlobalValue for that category, so data loaded once
 * is reused when the tab starts again. Refreshes fetch through a GetDoubanListTask bound to the
 * category. Tapping an item opens it in SlideDoubanActivity.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.DoubanListAdapter;
import cn.briletia.tuan.activity.util.PageableListView;
import cn.briletia.tuan.asynctask.GetDoubanListTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.model.DoubanActivity;
import cn.briletia.tuan.model.enumeration.DoubanCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyToast;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

public class FrontDoubanTabActivity extends FrontBaseActivity implements
		AdapterView.OnItemClickListener {
	
	public static final String EXTRA_CATEGORY = "extra_category";
	
	private ListView listview;
	private PageableListView pListView;
	private BaseAdapter adapter;
	private List<DoubanActivity> dataList;
	
	private DoubanCategory category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, since initElement needs the category to pick the list and to
		// build refresh tasks.
		category = (DoubanCategory) getIntent().getSerializableExtra(EXTRA_CATEGORY);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayout() {
		return R.layout.front_tab_activity;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loads only when the shared list is empty, so returning to the tab keeps what was already
		// fetched.
		if (dataList.size() == 0) {
			initData();
		}
	}
	
	@Override
	protected void initElement() {
		listview = (ListView) findViewById(R.id.listview);
		dataList = GlobalValue.getMEvents(category);
		adapter = new DoubanListAdapter(this, dataList);
		pListView = new PageableListView(listview, adapter, dataList);
		pListView.setOnItemClickListener(this);
		pListView.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			@Override
			public HandlerMessageTask getTask() {
				return new GetDoubanListTask(FrontDoubanTabActivity.this, category);
			}
		});
	}

	private void initData() {
		// Where the current city is not served, the user gets a notice and the tab closes instead
		// of loading.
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
			Intent intent = new Intent(this, SlideDoubanActivity.class);
			intent.putExtra("extra_id", did);
			// The category sent is the item's own, not the tab's.
			intent.putExtra("extra_category", dataList.get(position).getCategory());
			intent.putExtra("extra_source", SlideBaseMActivity.SOURCE_RECOMMEND);
			startActivity(intent);
		}
	}
	
	@Override
	protected MAType getMAType() {
		return MAType.Douban;
	}
	
	@Override
	protected String getLogData() {
		return "{category: + " + category.getTypeName() + "}";
	}

}
