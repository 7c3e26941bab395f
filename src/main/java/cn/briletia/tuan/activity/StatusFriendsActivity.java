/*
 * Feed tab that lists statuses from the users the current user follows, backed by the shared
 * GlobalValue friends list. A header RefreshBar loads the first page or statuses newer than the
 * first entry. A footer RefreshBar pages back from the last entry's time. Both refresh the adapter
 * when they succeed. onStart swaps the list for a no-follow panel when the user follows nobody.
 * Tapping a row opens StatusActivity for that status.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.StatusAdapter;
import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.asynctask.QueryStatusesFriendsTask;
import cn.briletia.tuan.asynctask.QueryStatusesSomeoneTask;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.RefreshBar;

import java.util.Date;
import java.util.List;

public class StatusFriendsActivity extends TabBaseActivity
{

	private Button btFindFriends;
	private ListView listview;
	private LinearLayout llEmpty;
	private LinearLayout llNoFollow;

	private BaseAdapter adapter;
	private RefreshBar headerRefresh;
	private RefreshBar footerRefresh;

	private List<StatusWithProfile> list;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		list = GlobalValue.getStatusesFriends();

		initListView();

		if (list.size() == 0)
		{
			// Triggers the header's task at once when the shared list is empty, which is the
			// initial load.
			headerRefresh.performClick();
		}

		// The footer is hidden while there is nothing to page back from. The header's success
		// handler shows it again.
		if (list.size() < 1)
			footerRefresh.setVisibility(View.GONE);
		else
			footerRefresh.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		if (GlobalValue.getMyProfile().getFollowCount() == 0)
		{
			listview.setVisibility(View.GONE);
			llNoFollow.setVisibility(View.VISIBLE);
		}
		else
		{
			listview.setVisibility(View.VISIBLE);
			llNoFollow.setVisibility(View.GONE);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected int getLayout()
	{
		return R.layout.status_friends_activity;
	}

	@Override
	protected void initElement()
	{
		super.initElement();

		btFindFriends = (Button) findViewById(R.id.bt_1);
		listview = (ListView) findViewById(R.id.listview);
		llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
		llNoFollow = (LinearLayout) findViewById(R.id.ll_no_follow);

		btFindFriends.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Switches the bottom tabs to index 3.
				bottomTabs
						.performTab(3);
				LogManager.log(v);
			}
		});

		btTitleRight.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				startActivity(new Intent(StatusFriendsActivity.this,
						StatusUploadActivity.class));
				LogManager.log(v);
			}
		});

	}

	private void initListView()
	{
		headerRefresh = new RefreshBar(this);
		headerRefresh
				.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner()
				{

					public BackableHandlerTask<Void, Void, Object> getTask()
					{
						HandlerMessageTask task;

						// With an empty list, the request has no since time and uses MAX_DATE as
						// its upper bound. Otherwise it asks only for statuses after the first
						// entry's time.
						if (list.size() == 0)
						{
							task = new QueryStatusesFriendsTask(
									StatusFriendsActivity.this,
									null,
									QueryStatusesFriendsTask.MAX_DATE);
						}
						else
						{
							task = new QueryStatusesFriendsTask(
									StatusFriendsActivity.this, getSinceTime(),
									null);
						}

						// Code 15 gets a message here, while the footer treats the same code as
						// having no more pages.
						task.setCodeMsg(15, "暂时没有新动态。。。");
						return task;
					}
				});
		headerRefresh
				.setOnExecuteSuccessHandler(new MethodHandler<Object>()
				{

					public void process(Object para)
					{

						footerRefresh.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				});
		listview.addHeaderView(headerRefresh);

		footerRefresh = new RefreshBar(this);
		footerRefresh.setWaitingText(R.string.more);
		footerRefresh
				.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner()
				{

					public BackableHandlerTask<Void, Void, Object> getTask()
					{
						// Pages backward using the last entry's time as the upper bound.
						return new QueryStatusesFriendsTask(
								StatusFriendsActivity.this, null, getMaxTime());
					}
				});
		footerRefresh
				.setOnExecuteSuccessHandler(new MethodHandler<Object>()
				{

					public void process(Object para)
					{
						adapter.notifyDataSetChanged();

					}
				});
		footerRefresh.setOnExcuteFailHander(new MethodHandler<Object>()
		{

			public void process(Object para)
			{
				// 15: no more statuses
				if (para != null
						&& para.equals(15))
					footerRefresh.setVisibility(View.GONE);
			}
		});
		listview.addFooterView(footerRefresh);

		adapter = new StatusAdapter(this, list);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Position 0 is the header and list.size()+1 is the footer. For example, with 3
				// statuses, positions 1 to 3 map to list indexes 0 to 2, and position 4 is
				// ignored.
				if (list != null && position < list.size() + 1
						&& (position > 0 && position <= list.size()))
				{
					Intent intent = new Intent(StatusFriendsActivity.this,
							StatusActivity.class);

					intent.putExtra(StatusActivity.EXTRA_STATUS_ID,
							list.get(position - 1).getStatusId());
					startActivity(intent);
				}
			}
		});

	}

	private Date getSinceTime()
	{
		// Called only when the list is not empty, because get(0) would throw otherwise.
		return list.get(0).getLastTime();
	}

	private Date getMaxTime()
	{
		// Falls back to QueryStatusesSomeoneTask.MAX_DATE when the list is empty.
		return list.size() > 0 ? list.get(list.size() - 1).getLastTime()
				: QueryStatusesSomeoneTask.MAX_DATE;
	}

}
