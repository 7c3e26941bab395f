/*
 * Shows one cinema, chosen by the int in EXTRA_CINEMA_ID, with its details in a list header and
 * its movies as rows. onCreate runs a QueryCinemaTask. On success the cinema is read from
 * GlobalValue by the same id, and refreshContent fills the header and refills the movie list the
 * adapter shares. On failure the activity closes. refreshContent depends on initElement having
 * created the header views and the adapter.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.MTimeListAdapter;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.asynctask.QueryCinemaTask;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.MTimeCinema;
import cn.briletia.tuan.model.json.JMTimeCinema;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A cinema and the movies it shows; a movie row opens the movie.
 */
public class SlideMTimeCinema extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_CINEMA_ID = "extra_cinema_id";
	/**
	 * Null until the query succeeds.
	 */
	private MTimeCinema cinema;
	private TextView tvTitle, tvInfo;
	private ListView listview;
	/**
	 * The adapter holds this same list object, so it is refilled in place and the adapter notified
	 * after each change.
	 */
	private List<MTimeActivity> movies = new ArrayList<MTimeActivity>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives id 0, which is still queried.
		final int id = getIntent().getIntExtra(EXTRA_CINEMA_ID, 0);
		new QueryCinemaTask(this, id).setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			public void process(Object para) {
				// The cinema comes from GlobalValue by id, not from the task's para.
				cinema = GlobalValue.getMCinemaById(id);
				refreshContent();
			}
		}).setOnExecuteFailHander(new MethodHandler<Object>() {
			public void process(Object para) {
				// With no cinema there is nothing to show, so the page closes.
				finish();
			}
		}).execute();
	}

	@Override
	protected int getLayout() {
		return R.layout.slide_mtime_cinema;
	}

	@Override
	protected void initElement() {
		super.initElement();
		View header = getLayoutInflater().inflate(R.layout.list_header_cinema, null);
		tvTitle = (TextView) header.findViewById(R.id.tv_title);
		tvInfo = (TextView) header.findViewById(R.id.tv_info);
		header.findViewById(R.id.bt_call).setOnClickListener(this);
		header.findViewById(R.id.bt_map).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		// The header takes list position 0, so movie i sits at position i + 1.
		listview.addHeaderView(header);
		adapter = new MTimeListAdapter(this, movies);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the header.
				if (position > 0 && position <= movies.size()) {
					Intent intent = new Intent(SlideMTimeCinema.this, SlideMTimeActivity.class);
					// position - 1 turns the list position back into a movie index; position 3
					// gives movies.get(2).
					intent.putExtra(SlideBaseMActivity.EXTRA_ID, movies.get(position - 1).getMovieId());
					intent.putExtra(SlideBaseMActivity.EXTRA_SOURCE, SlideBaseMActivity.SOURCE_CUSTOM);
					startActivity(intent);
				}
			}
		});
	}

	private void refreshContent() {
		JMTimeCinema jc = cinema.getDetail();
		tvTitle.setText(jc.cinema_name);
		StringBuilder sb = new StringBuilder();
		SlideBaseMActivity.appendLine(sb, "地址：", jc.address);
		SlideBaseMActivity.appendLine(sb, "电话：", jc.tel);
		SlideBaseMActivity.appendLine(sb, "营业时间：", jc.business_hour);
		SlideBaseMActivity.appendLine(sb, "交通：", jc.route);
		SlideBaseMActivity.appendLine(sb, "优惠：", jc.discount);
		// The description goes in with an empty label.
		SlideBaseMActivity.appendLine(sb, "", jc.cinema_description);
		tvInfo.setText(sb);
		// Cleared and refilled rather than replaced, because the adapter keeps a reference to this
		// list.
		movies.clear();
		movies.addAll(cinema.getMovies());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// cinema is null until the query succeeds, so taps on the header buttons before then do
		// nothing.
		if (cinema == null)
			return;
		// Only bt_call and bt_map have this listener, so any other id here is the map button.
		if (v.getId() == R.id.bt_call)
			IntentUtil.startPhoneCall(this, cinema.getDetail().tel);
		else
			IntentUtil.startGoogleMap(this, cinema.getLocation());
	}
}
