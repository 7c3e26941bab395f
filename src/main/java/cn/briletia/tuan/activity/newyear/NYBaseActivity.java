package cn.briletia.tuan.activity.newyear;

import android.view.View;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.log.LogManager;

/**
 * The greeting card's screens. Clicks a screen does not handle itself are logged here.
 */
public abstract class NYBaseActivity extends BaseActivity implements View.OnClickListener {

	public void onClick(View v) {
		LogManager.log(v);
	}
}
