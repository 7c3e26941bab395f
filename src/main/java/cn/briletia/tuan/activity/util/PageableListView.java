/*
 * Bundles a ListView, its adapter and the list the adapter reads, so that a RefreshBar footer
 * loads more pages on request. The caller supplies a task factory through setOnGetTaskListenner.
 * Each time the bar asks for a task, the previous task is interrupted, the bar is shown again and
 * a new task is fetched. The task's success result refreshes the adapter, and particular success
 * or failure codes hide the footer.
 */
package cn.briletia.tuan.activity.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

/**
 * 把一个paged listview打包成一个对象
 */
public class PageableListView {

	public PageableListView(ListView listview, BaseAdapter adapter, List<?> data) {
		this.listview = listview;
		this.adapter = adapter;
		this.data = data;
		// init() runs last because it needs the context and the adapter set just above.
		context = listview.getContext();
		init();
	}

	private RefreshBar refreshBar;
	/**
	 * This must be the same list the adapter reads, because clear() empties it and then only
	 * notifies the adapter.
	 */
	private List<?> data;

	private Context context;
	private ListView listview;
	private BaseAdapter adapter = null;

	/**
	 * The most recently fetched task, kept so the next request can interrupt it before starting
	 * another.
	 */
	private BackableHandlerTask<Void, Void, Object> task;

	private void init() {
		refreshBar = new RefreshBar(context);
		refreshBar.setWaitingText("更多");
		refreshBar
				.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {

					@Override
					public BackableHandlerTask<Void, Void, Object> getTask() {
						if (task != null) {
							// Stopping the earlier load first keeps two page loads from filling
							// the list at once.
							task.interrupt();
						}
						refreshBar.setVisibility(View.VISIBLE);
						if (onGetTaskListenner != null) {
							// Without a registered listener, the stored task is returned
							// unchanged, which is null until one has been fetched.
							task = onGetTaskListenner.getTask();
						}
						return task;
					}
				});
		// 任务执行成功后的handler
		refreshBar.setOnExecuteSuccessHandler(new MethodHandler<Object>() {

			@Override
			public void process(Object para) {
				adapter.notifyDataSetChanged();
				// equals(2) boxes to Integer, so only an Integer 2 hides the footer; any other
				// result, including a Long 2, leaves it for the next page.
				if (para.equals(2)) {
					refreshBar.setVisibility(View.GONE);
				}
			}
		});
		// 任务失败时候的handler
		refreshBar.setOnExcuteFailHander(new MethodHandler<Object>() {

			@Override
			public void process(Object para) {
				// Only a non-null failure code equal to Integer 15 hides the bar; other failures
				// leave it visible.
				if (para != null && para.equals(15))
				{
					refreshBar.setVisibility(View.GONE);
				}
			}
		});
		// The footer is added before setAdapter because older platform versions reject
		// addFooterView once an adapter is set.
		listview.addFooterView(refreshBar);
		listview.setAdapter(adapter);
	}

	/**
	 * 马上刷新，相当于用户点击刷新条
	 */
	public void refresh() {
		// Runs the bar's click handling exactly as a user tap would.
		refreshBar.performClick();
	}


	/**
	 * 清除数据
	 */
	public void clear() {
		data.clear();
		adapter.notifyDataSetChanged();
	}

	public void hideRefreshBar() {
		refreshBar.setVisibility(View.GONE);
	}

	/**
	 * Read on every task request, so it may be set after construction as long as it is set before
	 * the first refresh.
	 */
	private RefreshBar.OnGetTaskListenner onGetTaskListenner;

	public void setOnGetTaskListenner(
			RefreshBar.OnGetTaskListenner onGetTaskListenner) {
		this.onGetTaskListenner = onGetTaskListenner;
	}

	/**
	 * Register a callback to be invoked when an item in this AdapterView has
	 * been clicked.
	 * 
	 * @param listener
	 *            The callback that will be invoked.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listview.setOnItemClickListener(listener);
	}

	/**
	 * Register a callback to be invoked when an item in this AdapterView has
	 * been clicked and held.
	 * 
	 * @param l
	 *            The callback that will run
	 */
	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener l) {
		listview.setOnItemLongClickListener(l);
	}

}
