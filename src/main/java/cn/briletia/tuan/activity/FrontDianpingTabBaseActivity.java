/*
 * Holds a food tab's shop list, taken from GlobalValue for the tab's category so it is shared
 * across screens, and pages it through PageableListView. On a start with an empty list it checks
 * the selected city. A city that doesn't cover this source closes the tab, and a city whose areas
 * are not known yet loads them first. Then initContent loads the list when the category's
 * parameters are ready. Subclasses give the category and may set filters before initContent runs.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.DianpinListAdapter;
import cn.briletia.tuan.activity.util.PageableListView;
import cn.briletia.tuan.asynctask.GetCityAreaDistrictTask;
import cn.briletia.tuan.asynctask.GetDianpinListTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.property.loc.CityArea;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.MyToast;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

/**
 * A food tab. It loads the city's areas first, then its content; the shops of its category page
 * in its list, and a row opens the shop.
 */
public abstract class FrontDianpingTabBaseActivity extends FrontBaseActivity implements
		AdapterView.OnItemClickListener {
	protected List<DianpinActivity> dianpinList;
	protected PageableListView pListView;
	/**
	 * Set before opening a picker, so the tab keeps its state when it starts again.
	 */
	protected boolean skipOnStart = false;

	protected abstract DianpinCategory getCategory();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate, since initElement builds the adapter on this list and needs
		// it set by then.
		dianpinList = GlobalValue.getMShops(getCategory());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// skipOnStart is cleared after every start, so it skips only the one start that follows a
		// picker.
		if (dianpinList.size() == 0 && !skipOnStart)
			initData();
		skipOnStart = false;
	}

	@Override
	protected void initElement() {
		super.initElement();
		ListView listview = (ListView) findViewById(R.id.listview);
		// A layout without a listview leaves pListView null, and initContent then does nothing.
		if (listview != null) {
			pListView = new PageableListView(listview, new DianpinListAdapter(this, dianpinList), dianpinList);
			pListView.setOnItemClickListener(this);
			pListView.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
				@Override
				public HandlerMessageTask getTask() {
					// Each load gets a new task for the current category.
					HandlerMessageTask task = new GetDianpinListTask(FrontDianpingTabBaseActivity.this, getCategory());
					task.setCodeMsg(18, "还不知道您的位置");
					return task;
				}
			});
		}
	}

	/**
	 * Loads the selected city's areas when they are not held yet.
	 */
	protected void initData() {
		CityArea city = GlobalValue.getmSelectedCity();
		if (!isCurCityAvailable()) {
			MyToast.makeText(this, R.string.currently_not_available).show();
			finish();
		} else if (city.isEmpty()) {
			new GetCityAreaDistrictTask(this, city.getCity(), true).setOnExecuteSuccessHandler(
					new MethodHandler<Object>() {
						public void process(Object para) {
							initContent();
						}
					}).execute();
		} else {
			initContent();
		}
	}

	/**
	 * Loads the list once the category's parameters are set.
	 */
	protected void initContent() {
		if (pListView != null) {
			pListView.clear();
			// The list is emptied either way; it only loads when the parameters report they are
			// set.
			if (getCategory().getParams().isInited())
				pListView.refresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < dianpinList.size())
			openShop(this, dianpinList.get(position).getId(), getCategory());
	}

	/**
	 * Shared by the tabs in this package: opens SlideDianpinActivity on the shop with the given id
	 * and category, marked as coming from the recommend list.
	 */
	static void openShop(BaseActivity context, int id, DianpinCategory category) {
		Intent intent = new Intent(context, SlideDianpinActivity.class);
		intent.putExtra("extra_id", id);
		intent.putExtra("extra_category", category);
		intent.putExtra("extra_source", SlideBaseMActivity.SOURCE_RECOMMEND);
		context.startActivity(intent);
	}

	@Override
	protected MAType getMAType() {
		return MAType.Dianpin;
	}
}
