/*
 * Shows movies in two collapsible sections, now showing and coming soon, split from the global
 * movie list by movie type. refreshMovies clears every list and runs GetMTimeListTask, whose
 * success handler calls initContent to sort the loaded movies into the two sections. Tapping a
 * section header collapses both sections and re-expands the tapped one if it was showing, giving
 * it the remaining height. Tapping a movie opens SlideMTimeActivity with its id and the recommend
 * source.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.MTimeListAdapter;
import cn.briletia.tuan.asynctask.GetMTimeListTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.enumeration.MovieType;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.CollapseLayout;
import cn.briletia.tuan.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class FrontMTimeTabMovies extends FrontBaseActivity implements
		AdapterView.OnItemClickListener
{
	private List<MTimeActivity> mMovies;
	/**
	 * The adapters are bound to these two list objects, so they are cleared and filled in place
	 * and never reassigned.
	 */
	private List<MTimeActivity> showingMovies = new ArrayList<MTimeActivity>();
	private List<MTimeActivity> comingMovies = new ArrayList<MTimeActivity>();

	private CollapseLayout clShowing, clComing;
	private ListView listviewShowing, listviewComing;
	private BaseAdapter adapterShowing, adapterComing;
	private HandlerMessageTask getTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mMovies = GlobalValue.getMMovies();
		// 初始化
		clShowing.collapse();
		clComing.collapse();
		clShowing.performFirstChildClick();
		// Cached movies are split into sections at once; an empty list is left for onStart to
		// load.
		if (mMovies.size() > 0) initContent();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// 查看是否需要刷新
		if (mMovies.size() == 0) refreshMovies();
	}

	@Override
	protected void initElement()
	{
		super.initElement();
		clShowing = (CollapseLayout) findViewById(R.id.cl_showing);
		clComing = (CollapseLayout) findViewById(R.id.cl_coming);
		View.OnClickListener ocl1 = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onCollapseExpand(v);
			}
		};
		clShowing.setOnCollapseExpandListenner(ocl1);
		clComing.setOnCollapseExpandListenner(ocl1);
		listviewShowing = (ListView) findViewById(R.id.listview_showing);
		listviewComing = (ListView) findViewById(R.id.listview_coming);
		listviewShowing.setOnItemClickListener(this);
		listviewComing.setOnItemClickListener(this);
		listviewShowing.setFocusable(false);
		listviewComing.setFocusable(false);
		// 初始化adapter
		adapterShowing = new MTimeListAdapter(this, showingMovies);
		// Both sections use the same adapter class, each over its own list.
		adapterComing = new MTimeListAdapter(this, comingMovies);
		listviewShowing.setAdapter(adapterShowing);
		listviewComing.setAdapter(adapterComing);
	}

	// =======功能函数
	private void refreshMovies()
	{
		if (!isCurCityAvailable())
			MyToast.makeText(this, R.string.currently_not_available).show();
		else
		{
			// 清空展示内容
			mMovies.clear();
			// initContent only appends, so the section lists must be emptied before each reload or
			// movies would appear twice.
			comingMovies.clear();
			showingMovies.clear();
			notifyMovieAdapter();

			getTask = new GetMTimeListTask(this, true);
			getTask.setOnExecuteSuccessHandler(new MethodHandler<Object>()
			{
				public void process(Object para)
				{
					initContent();
				}
			});
			getTask.execute();
		}
	}

	private void initContent()
	{
		// ComingMovie goes to coming; ShowingMovie and PopularMovie both go to showing; a null or
		// any other type is dropped. For example, [Showing, Popular, Coming, null] gives two
		// showing and one coming.
		for (MTimeActivity mt : mMovies)
			if (mt.getMovieType() != null) switch (mt.getMovieType())
			{
			case ComingMovie:
				comingMovies.add(mt);
				break;
			case ShowingMovie:
			case PopularMovie:
				showingMovies.add(mt);
				break;
			default:
				break;
			}
		notifyMovieAdapter();
	}

	private void notifyMovieAdapter()
	{
		// Guards calls made before initElement has built the adapters; the two adapters are
		// assigned together, so checking one covers both.
		if (adapterShowing != null)
		{
			adapterShowing.notifyDataSetChanged();
			adapterComing.notifyDataSetChanged();
		}
	}

	private void onCollapseExpand(View v)
	{
		// 提取Layout本来就有的layoutParam
		LinearLayout.LayoutParams lpShowing = (LinearLayout.LayoutParams) clShowing.getLayoutParams();
		LinearLayout.LayoutParams lpComing = (LinearLayout.LayoutParams) clComing.getLayoutParams();
		// Both sections are reset to weight 0 and WRAP_CONTENT first, so neither keeps space left
		// over from an earlier expand.
		lpComing.weight = 0;
		lpShowing.weight = 0;
		lpComing.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lpShowing.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// 该次操作是收缩还是展开？
		CollapseLayout cl = (CollapseLayout) v.getParent();
		// Read before both sections collapse, so the state from before this call decides whether
		// the tapped section expands.
		boolean isShowing = cl.isShowing();
		clShowing.collapse();
		clComing.collapse();
		if (isShowing == true)
		{// 重新设置cl的layoutParam
			cl.expand();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cl.getLayoutParams();
			// Only the expanded section gets weight 1 and FILL_PARENT, so it takes all the height
			// the other leaves.
			lp.weight = 1;
			lp.height = LinearLayout.LayoutParams.FILL_PARENT;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Stays 0 when the click comes from neither list.
		int movieId = 0;
		if (parent == listviewShowing)
			movieId = showingMovies.get(position).getMovieId();
		else if (parent == listviewComing)
			movieId = comingMovies.get(position).getMovieId();
		Intent intent = new Intent(this, SlideMTimeActivity.class);
		intent.putExtra("extra_id", movieId);
		intent.putExtra("extra_source", SlideBaseMActivity.SOURCE_RECOMMEND);

		startActivity(intent);
	}

	@Override
	protected int getLayout()
	{
		return R.layout.front_mtime_tab_movies;
	}

	@Override
	protected MAType getMAType()
	{
		return MAType.MTime;
	}
}
