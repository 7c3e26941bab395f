/*
 * Lists statuses posted near the user, using GlobalValue's shared list. A RefreshBar in the list
 * header fetches newer statuses and one in the footer fetches older ones. When run, each bar gets
 * a new QueryStatusesNearByTask from its listener. Each success handler notifies the adapter so
 * the rows show what the task added. The footer stays hidden while the list is empty at start and
 * after code 15, and an empty list starts a header load at once.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.StatusAdapter;
import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.asynctask.QueryStatusesNearByTask;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

/**
 * The statuses posted near my position. The header bar fetches newer ones and the footer older.
 */
public class StatusNearbyActivity extends TabBaseActivity {
	private ListView listview;
	private BaseAdapter adapter;
	private RefreshBar headerRefresh, footerRefresh;
	private List<StatusWithProfile> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list the tasks fill; it is never replaced here, so the adapter keeps seeing the rows
		// added to it.
		list = GlobalValue.getStatusesNearBy();
		headerRefresh = new RefreshBar(this);
		headerRefresh.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			public BackableHandlerTask<Void, Void, Object> getTask() {
				// An empty list queries with only MAX_DATE as the second bound. Otherwise the
				// first row's time is the first bound, while the footer uses the last row's time
				// as the second.
				HandlerMessageTask task = list.size() == 0 ? new QueryStatusesNearByTask(StatusNearbyActivity.this,
						null, QueryStatusesNearByTask.MAX_DATE) : new QueryStatusesNearByTask(
						StatusNearbyActivity.this, list.get(0).getLastTime(), null);
				// Code 15 shows a message that there is nothing new for now.
				task.setCodeMsg(15, "暂时没有新动态。。。");
				return task;
			}
		});
		headerRefresh.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			public void process(Object para) {
				// After a header load the footer is shown again, since it starts hidden on an
				// empty list.
				footerRefresh.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		});
		// listview must already be set by initElement at this point.
		listview.addHeaderView(headerRefresh);
		footerRefresh = new RefreshBar(this);
		footerRefresh.setWaitingText(R.string.more);
		footerRefresh.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			public BackableHandlerTask<Void, Void, Object> getTask() {
				// Reads the last row, so it needs a non-empty list; the footer starts hidden when
				// the list is empty.
				return new QueryStatusesNearByTask(StatusNearbyActivity.this, null, list.get(list.size() - 1)
						.getLastTime());
			}
		});
		footerRefresh.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			public void process(Object para) {
				adapter.notifyDataSetChanged();
			}
		});
		// After code 15 the footer is hidden, so the user is not offered more loads.
		footerRefresh.setOnExcuteFailHander(new MethodHandler<Object>() {
			public void process(Object para) {
				// 15: no more statuses
				if (para != null && para.equals(15))
					footerRefresh.setVisibility(View.GONE);
			}
		});
		listview.addFooterView(footerRefresh);
		adapter = new StatusAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the header bar.
				if (position > 0 && position <= list.size()) {
					Intent intent = new Intent(StatusNearbyActivity.this, StatusActivity.class);
					// position - 1 skips the header bar; position 1 is list.get(0).
					intent.putExtra(StatusActivity.EXTRA_STATUS_ID, list.get(position - 1).getStatusId());
					startActivity(intent);
				}
			}
		});
		// On an empty list there is no last row to page back from.
		footerRefresh.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
		// Triggers the header bar's click, which starts the first load.
		if (list.size() == 0)
			headerRefresh.performClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The shared list may have changed while the activity was stopped, so the rows are
		// refreshed.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayout() {
		return R.layout.status_nearby_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		listview = (ListView) findViewById(R.id.listview);
	}
}
