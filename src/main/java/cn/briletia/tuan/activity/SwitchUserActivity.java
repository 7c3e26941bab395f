/*
 * Lists accounts the user can switch to, with the current profile first, and shows a help overlay
 * on demand. onCreate starts GetSwitchUserListTask, and only its success handler calls
 * initContent, which reads the task's profiles and binds a ProfileAdapter to the ListView found in
 * initElement. The help Shade is built on the first tap of tvSlide and reused afterwards.
 */
package cn.briletia.tuan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.ProfileAdapter;
import cn.briletia.tuan.asynctask.GetSwitchUserListTask;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.RefreshBar;
import cn.briletia.tuan.view.Shade;

import java.util.List;

/**
 * 用于切换帐号
 */
public class SwitchUserActivity extends BaseActivity implements View.OnClickListener {
	private GetSwitchUserListTask task;
	private List<Profile> list;
	private ListView listview;
	private BaseAdapter adapter;
	private TextView tvSlide;
	private Shade helpShade;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the task does not report success, initContent never runs and the list gets no
		// adapter.
		task = new GetSwitchUserListTask(this);
		task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			@Override
			public void process(Object para) {
				initContent();
			}
		}).execute();
	}
	
	/**
	 * 在获取数据成功后，初始化所有内容
	 */
	private void initContent() {
		list = task.getProfiles();
		// The current profile is inserted at index 0, so every fetched profile shifts down one
		// row.
		list.add(0, GlobalValue.getMyProfile());
		adapter = new ProfileAdapter(this, list);
		RefreshBar refreshBar = new RefreshBar(this);
		// The footer is added before setAdapter, which older ListView versions require; INVISIBLE
		// keeps its space without drawing it.
		listview.addFooterView(refreshBar);
		refreshBar.setVisibility(View.INVISIBLE);
		listview.setAdapter(adapter);
	}

	@Override
	protected int getLayout() {
		return R.layout.switch_user_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		listview = (ListView) findViewById(R.id.listview);
		tvSlide = (TextView) findViewById(R.id.tv_slide);
		tvSlide.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == tvSlide) {
			// Built once and kept, so later taps only call show.
			if (helpShade == null) {
				helpShade = new Shade(this);
				helpShade.setBanner(1);
				helpShade.setTitleText("帮助");
				helpShade.setTitleTextColor(Color.BLACK);
				View view = getLayoutInflater().inflate(R.layout.switch_user_help,
						null);
				TextView tv = (TextView) view.findViewById(R.id.tv_1);
				tv.setText("本页面中所列的账号是布丁系统根据您手机之前的操作记录检查出来您之前使用过的布丁账号列表。\n\n您可以自由选择切换到某个你之前使用的账号，切换后您的资料、好友关系等均会以该账号为准。\n\n切换后您依然可以再次切换到当前的账号。");
				helpShade.setView(view);
			}
			helpShade.show();
		}
	}

}
