/*
 * Lists the shows of the DamaiCategory passed as extra_category, using the list GlobalValue keeps
 * for that category, so it is shared with any other screen of the same category. Each start with
 * an empty list either reloads it from the first page or, when the selected city doesn't cover
 * this source, shows a notice and closes. A tapped row opens SlideDamaiActivity on that show.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.DamaiListAdapter;
import cn.briletia.tuan.activity.util.PageableListView;
import cn.briletia.tuan.asynctask.GetDamaiListTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.model.DamaiActivity;
import cn.briletia.tuan.model.enumeration.DamaiCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyToast;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

/**
 * The shows of one category, paged; a row opens the show.
 */
public class FrontDamaiTabActivity extends FrontBaseActivity implements AdapterView.OnItemClickListener {
	public static final String EXTRA_CATEGORY = "extra_category";
	private PageableListView pListView;
	private List<DamaiActivity> dataList;
	private DamaiCategory category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because initElement reads category for the list and the load
		// task and needs it set by the time it runs.
		category = (DamaiCategory) getIntent().getSerializableExtra(EXTRA_CATEGORY);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayout() {
		return R.layout.front_tab_activity;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// An empty list means nothing is loaded yet, or switching city emptied it; a filled list
		// is kept as it is.
		if (dataList.size() == 0) {
			if (!isCurCityAvailable()) {
				MyToast.makeText(this, R.string.currently_not_available).show();
				finish();
			} else {
				pListView.clear();
				pListView.refresh();
			}
		}
	}

	@Override
	protected void initElement() {
		dataList = GlobalValue.getMShows(category);
		BaseAdapter adapter = new DamaiListAdapter(this, dataList);
		pListView = new PageableListView((ListView) findViewById(R.id.listview), adapter, dataList);
		pListView.setOnItemClickListener(this);
		pListView.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			@Override
			public HandlerMessageTask getTask() {
				// A new task for each load, each asking for the same category.
				return new GetDamaiListTask(FrontDamaiTabActivity.this, category);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position past the end of dataList opens nothing.
		if (position < dataList.size()) {
			Intent intent = new Intent(this, SlideDamaiActivity.class);
			intent.putExtra("extra_id", dataList.get(position).getId());
			intent.putExtra("extra_category", category);
			intent.putExtra("extra_source", SlideBaseMActivity.SOURCE_RECOMMEND);
			startActivity(intent);
		}
	}

	@Override
	protected MAType getMAType() {
		return MAType.Damai;
	}
}
