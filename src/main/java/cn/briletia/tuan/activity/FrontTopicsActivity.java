/*
 * Shows a pageable list of topics over the global topic list. PageableListView loads pages through
 * a GetTopicsTask built on each request. Tapping a topic opens CustomActivity with its link. The
 * content is cleared and reloaded on create, and again whenever a started activity returns
 * RESULT_OK.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.TopicAdapter;
import cn.briletia.tuan.activity.custom.CustomActivity;
import cn.briletia.tuan.activity.util.PageableListView;
import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.asynctask.GetTopicsTask;
import cn.briletia.tuan.model.Topic;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

public class FrontTopicsActivity extends FrontBaseActivity
{
	private ListView listview;
	private BaseAdapter adapter;
	private PageableListView pListview;
	private List<Topic> list;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The adapter has to exist before initListView, because the pageable wrapper is built from
		// it.
		list = GlobalValue.getMThemes();
		adapter = new TopicAdapter(this, list);
		initListView();
		refreshContent();
	}

	@Override
	protected void onRestart()
	{
		// Redraws on return, so changes made to the shared topic list while this screen was away
		// are shown.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	protected int getLayout()
	{
		return R.layout.front_topics_activity;
	}

	@Override
	protected void initElement()
	{
		super.initElement();
		listview = (ListView) findViewById(R.id.listview);
	}

	private void initListView()
	{
		pListview = new PageableListView(listview, adapter, list);
		pListview.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner()
		{
			public BackableHandlerTask<Void, Void, Object> getTask()
			{
				// Builds a fresh task for every request instead of reusing one.
				return new GetTopicsTask(FrontTopicsActivity.this);
			}
		});
		pListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Skips positions outside the topic list, such as a row at position list.size().
				if (position < 0 || position >= list.size()) return;
				Topic theme = list.get(position);
				Intent intent = new Intent(FrontTopicsActivity.this,
						CustomActivity.class);
				intent.putExtra("extra_url", theme.getLink());
				startActivity(intent);
			}
		});
	}

	protected void refreshContent()
	{
		pListview.clear();
		pListview.refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with RESULT_OK reloads the topics from scratch.
		if (resultCode == RESULT_OK) refreshContent();
	}

	@Override
	protected MAType getMAType()
	{
		// This screen has no MAType, so it returns null.
		return null;
	}
}
