package cn.briletia.tuan.activity.adapter;

import android.app.Activity;

import cn.briletia.tuan.model.GroupOnActivity;

import java.util.List;

/**
 * The recommended deals, shown as in the full list.
 */
public class GroupOnRecommendAdapter extends GroupOnListAdapter {

	public GroupOnRecommendAdapter(Activity context, List<GroupOnActivity> list) {
		super(context, list);
	}
}
