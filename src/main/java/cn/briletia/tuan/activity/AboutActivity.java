/*
 * Shows the app's version name under the title "关于"; BaseActivity.onCreate inflates the layout
 * returned by getLayout and then calls initElement, which fills both views.
 */
package cn.briletia.tuan.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.util.GlobalValue;

/**
 * 关于页
 */
public class AboutActivity extends BaseActivity {

	private TextView tvVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initElement() {
		super.initElement();
		tvVersion=(TextView)findViewById(R.id.tv_version);
		tvVersion.setText(GlobalValue.getVersionName());	
		tvTitle.setText("关于");
	}
	@Override
	protected int getLayout() {
		return R.layout.about_activity;
	}
	
}
