/*
 * Drives the profile header and two paged lists, the user's statuses and their fans or follows,
 * for whatever profile setProfile last supplied. Both lists page through shared lists from
 * GlobalValue, and each refresh asks a listener for a task that reads the current profile, so
 * setProfile must run before showSection or a follow click. showSection hides every list view but
 * one, then clears and reloads the chosen list; for the friend list it first records whether fans
 * or follows are wanted. A follow click runs a FriendshipTask and redraws the header once it
 * succeeds.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.ProfileWithStatusAdapter;
import cn.briletia.tuan.activity.adapter.StatusAdapter;
import cn.briletia.tuan.activity.util.PageableListView;
import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.asynctask.FriendshipTask;
import cn.briletia.tuan.asynctask.GetFansFollowListTask;
import cn.briletia.tuan.asynctask.QueryStatusesSomeoneTask;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.AsyncImageView;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

/**
 * What both profile screens show of a user: the header (with the follow box for another user),
 * their statuses, and whom they follow and who follows them, one list at a time.
 */
class ProfileSections implements View.OnClickListener {
	private BaseActivity context;
	/**
	 * Null until setProfile; the header, both task factories and the follow click all read it.
	 */
	private Profile profile;
	private View header;
	private PageableListView statusList, friendList;
	private BaseAdapter statusAdapter;
	/**
	 * 0 asks for fans, 1 for follows; showSection sets it just before the friend list reloads, so
	 * the task factory sees the new choice.
	 */
	private int fansOrFollow;
	private int[] lists;

	/**
	 * lists holds the screen's list views; a section shows one of them.
	 */
	ProfileSections(BaseActivity a, int... lists) {
		context = a;
		this.lists = lists;
		header = a.findViewById(R.id.ll_profile);
		header.findViewById(R.id.cb_follow).setOnClickListener(this);
		// The same list backs the adapter, the pager and both listeners below, so whatever a task
		// adds to it shows in all of them.
		final List<StatusWithProfile> statuses = GlobalValue.getStatusOfSomeone();
		statusAdapter = new StatusAdapter(a, statuses, true);
		statusList = new PageableListView((ListView) a.findViewById(R.id.lv_statuses), statusAdapter, statuses);
		statusList.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			public BackableHandlerTask<Void, Void, Object> getTask() {
				// Paging cursor: with an empty list the request starts at MAX_DATE, otherwise at
				// the create time of the last status already loaded.
				return new QueryStatusesSomeoneTask(context, profile, null, statuses.size() == 0
						? QueryStatusesSomeoneTask.MAX_DATE : statuses.get(statuses.size() - 1).getCreateTime());
			}
		});
		statusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the size of the list open nothing.
				if (position < statuses.size()) {
					Intent intent = new Intent(context, StatusActivity.class);
					intent.putExtra(StatusActivity.EXTRA_STATUS_ID, statuses.get(position).getStatusId());
					context.startActivity(intent);
				}
			}
		});
		friendList = new PageableListView((ListView) a.findViewById(R.id.lv_friends), new ProfileWithStatusAdapter(
				a, GlobalValue.getCurProfileList()), GlobalValue.getCurProfileList());
		// Each reload reads profile and fansOrFollow when the task is built, not when the listener
		// is set.
		friendList.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			public BackableHandlerTask<Void, Void, Object> getTask() {
				return new GetFansFollowListTask(context, profile.getId(), fansOrFollow);
			}
		});
	}

	void setProfile(Profile profile) {
		this.profile = profile;
		refreshHeader();
	}

	void notifyStatusesChanged() {
		statusAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds every header view from the profile; the counts line adds the new-fan count only
	 * when it is above zero, so 12 fans with 3 new end in 粉丝 12 (新3).
	 */
	void refreshHeader() {
		((TextView) header.findViewById(R.id.tv_name)).setText(profile.getName());
		((TextView) header.findViewById(R.id.tv_info)).setText(profile.getSex() + " " + profile.getAge() + " "
				+ profile.getConstellation() + " " + profile.getStatus() + "\n" + profile.getDisStr() + " "
				+ profile.getIntervalStr());
		((TextView) header.findViewById(R.id.tv_counts)).setText("状态 " + profile.getFeedsCount() + "  关注 "
				+ profile.getFollowCount() + "  粉丝 " + profile.getFansCount()
				+ (profile.getNewFansCount() > 0 ? " (新" + profile.getNewFansCount() + ")" : ""));
		AsyncImageView iv = (AsyncImageView) header.findViewById(R.id.async_iv_head);
		// A head image the profile already holds is shown at once; otherwise the view loads it
		// from the head URL.
		Bitmap bt = profile.getHeadImg();
		if (bt != null)
			iv.setImageBitmap(bt);
		else
			iv.setImageUrlAndLoad(profile.getHeadUrl());
		CheckBox cb = (CheckBox) header.findViewById(R.id.cb_follow);
		cb.setVisibility(profile.isMineProfile() ? View.GONE : View.VISIBLE);
		// Checked means not yet followed, and the text names what a tap would do: a followed user
		// gets an unchecked box reading 取消关注.
		cb.setChecked(!profile.getRelation().iFollowHim());
		cb.setText(profile.getRelation().iFollowHim() ? "取消关注" : "加关注");
	}

	/**
	 * Shows the list of the section, loaded again; false for a section of the screen's own.
	 */
	boolean showSection(int id, int listId) {
		// Runs before the id is checked, so even an id that returns false has already switched the
		// visible list.
		for (int l : lists)
			context.findViewById(l).setVisibility(l == listId ? View.VISIBLE : View.GONE);
		if (id == R.id.bt_statuses) {
			// Clearing first empties the shared list, so the status cursor falls back to MAX_DATE
			// and the reload starts over.
			statusList.clear();
			statusList.refresh();
		} else if (id == R.id.bt_fans || id == R.id.bt_follows) {
			// bt_fans gives 0 and bt_follows gives 1.
			fansOrFollow = id == R.id.bt_fans ? 0 : 1;
			friendList.clear();
			friendList.refresh();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		new FriendshipTask(context, profile, (CheckBox) v, true).setOnExecuteSuccessHandler(
				new MethodHandler<Integer>() {
					public void process(Integer para) {
						// Redraws the header from the profile, so the box state and its text
						// follow whatever relation the task left.
						refreshHeader();
					}
				}).execute();
	}
}
