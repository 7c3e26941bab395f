/*
 * Shows the current city's cinemas in one of two views chosen by a spinner: a flat ListView, or an
 * ExpandableListView grouped by area. Both adapters are built on the objects GlobalValue returns.
 * refreshCinemas empties the flat list and runs QueryCinemasTask, whose success handler notifies
 * both adapters to redraw. A query runs on start only when the list is empty, so earlier results
 * are reused. Tapping a cinema in either view opens SlideMTimeCinema with its id.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.CinemaAdapter;
import cn.briletia.tuan.activity.adapter.CinemasExpandAdapter;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.asynctask.QueryCinemasTask;
import cn.briletia.tuan.model.AreaCinemas;
import cn.briletia.tuan.model.MTimeCinema;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.MyToast;

import java.util.List;

public class FrontMTimeTabCinemas extends FrontBaseActivity implements
		AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
		AdapterView.OnItemSelectedListener
{
	private List<MTimeCinema> cinemas;
	private AreaCinemas areaCinemas;
	private BaseAdapter cAdapter;
	private CinemasExpandAdapter cExpandAdapter;
	private ExpandableListView exListview;
	private ListView listview;
	private Spinner spSort;
	/**
	 * The order matters: position 0 shows the flat list and position 1 the area view, matching the
	 * checks in onItemSelected.
	 */
	private static final String[] sortStrs = { "距离排序模式", "区域选择模式" };

	private HandlerMessageTask getTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		cinemas = GlobalValue.getCurCinemas();
		areaCinemas = GlobalValue.getCurAreaCinemas();
		cAdapter = new CinemaAdapter(this, cinemas);
		// listview and exListview are looked up in initElement, so that must have run before these
		// lines or they would be null here.
		listview.setAdapter(cAdapter);
		cExpandAdapter = new CinemasExpandAdapter(this, areaCinemas);
		exListview.setAdapter(cExpandAdapter);

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Only an empty list triggers a query, so a city that returns no cinemas is queried again
		// on every start.
		if (cinemas.size() == 0)
		{
			refreshCinemas();
		}
	}

	@Override
	protected void initElement()
	{
		super.initElement();
		spSort = (Spinner) findViewById(R.id.sp_sort);
		listview = (ListView) findViewById(R.id.listview);
		exListview = (ExpandableListView) findViewById(R.id.ex_listview);
		listview.setOnItemClickListener(this);
		exListview.setOnChildClickListener(this);
		spSort.setOnItemSelectedListener(this);

		ArrayAdapter<String> ada1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sortStrs);
		spSort.setAdapter(ada1);
		ada1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	private void refreshCinemas()
	{
		// When the city is unavailable, only a toast is shown and the existing lists stay as they
		// are.
		if (!isCurCityAvailable())
			MyToast.makeText(this, R.string.currently_not_available).show();
		else
		{
			// The cinemas are cleared and both views notified before the query, so old entries
			// disappear while loading; areaCinemas is not cleared here.
			cinemas.clear();
			cAdapter.notifyDataSetChanged();
			cExpandAdapter.notifyDataSetChanged();
			getTask = new QueryCinemasTask(this);
			getTask.setOnExecuteSuccessHandler(new MethodHandler<Object>()
			{
				public void process(Object para)
				{
					cAdapter.notifyDataSetChanged();
					cExpandAdapter.notifyDataSetChanged();
				}
			});
			getTask.execute();
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Without braces, the else-if belongs to the inner if; positions other than 0 and 1, or
		// another parent, change nothing.
		if (parent == spSort)
			if (position == 0)
			{
				listview.setVisibility(View.VISIBLE);
				exListview.setVisibility(View.GONE);
				cAdapter.notifyDataSetChanged();
			}
			else if (position == 1)
			{
				listview.setVisibility(View.GONE);
				exListview.setVisibility(View.VISIBLE);
				cExpandAdapter.notifyDataSetChanged();
			}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		if (parent == listview)
		{
			Intent intent = new Intent(this, SlideMTimeCinema.class);
			// The position indexes cinemas directly, the same list CinemaAdapter shows, so row and
			// cinema line up.
			intent.putExtra("extra_cinema_id", cinemas.get(position)
					.getCinemaId());
			startActivity(intent);
		}
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		if (parent == exListview)
		{
			Intent intent = new Intent(this, SlideMTimeCinema.class);
			// The child is resolved through areaCinemas by group and child index, the same
			// structure CinemasExpandAdapter was built on.
			intent.putExtra("extra_cinema_id", areaCinemas.getChildren(
					groupPosition, childPosition).getCinemaId());
			startActivity(intent);
		}
		// Returns true, marking the click as handled, even when the parent is not exListview.
		return true;
	}

	@Override
	protected int getLayout()
	{
		return R.layout.front_mtime_tab_cinemas;
	}

	@Override
	protected MAType getMAType()
	{
		return MAType.MTime;
	}
}
