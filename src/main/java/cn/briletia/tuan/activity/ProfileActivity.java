/*
 * Runs the signed-in user's own profile screen. ProfileSections shows the header and the statuses,
 * follows and fans lists; this class adds the messages, comments, favourites and networks lists,
 * each loaded when its button is pressed. The section field remembers the open section, so a
 * restart or the timer can act on it. Long presses on statuses and conversations delete them, and
 * the edit button opens a dialog whose fields are saved with SetProfileTask.
 */
package cn.briletia.tuan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.CommentAdapter;
import cn.briletia.tuan.activity.adapter.ConversationAdapter;
import cn.briletia.tuan.activity.adapter.HeadListAdapter;
import cn.briletia.tuan.activity.adapter.MActivityAdapter;
import cn.briletia.tuan.activity.adapter.NameListAdapter;
import cn.briletia.tuan.activity.adapter.SNSListAdapter;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.activity.util.PageableListView;
import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.asynctask.DeleteMessageTask;
import cn.briletia.tuan.asynctask.DeleteStatusTask;
import cn.briletia.tuan.asynctask.GetMyCommentTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.asynctask.LoadFavoriteActivityTask;
import cn.briletia.tuan.asynctask.PrepareMessageTask;
import cn.briletia.tuan.asynctask.SetProfileTask;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.CommentNotification;
import cn.briletia.tuan.model.Conversation;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.UrlBitmap;
import cn.briletia.tuan.model.enumeration.Age;
import cn.briletia.tuan.model.enumeration.Condition;
import cn.briletia.tuan.model.enumeration.Constellation;
import cn.briletia.tuan.model.enumeration.Sex;
import cn.briletia.tuan.thread.RefreshMessageThread;
import cn.briletia.tuan.util.BitmapManager;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.util.Utils;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

/**
 * Tab 4, me: my profile and its editing, my statuses, my messages, the comments on my statuses,
 * whom I follow and my fans, my favourites, my networks, and switching account.
 */
public class ProfileActivity extends TabBaseActivity implements View.OnClickListener {
	/**
	 * Request code for the head photo picked through the content chooser.
	 */
	private static final int REQUEST_HEAD = 1;
	/**
	 * Lists in button order; showSection maps the six buttons it names onto these by index.
	 */
	private static final int[] lists = { R.id.lv_statuses, R.id.lv_messages, R.id.lv_comments, R.id.lv_friends,
			R.id.lv_favorites, R.id.lv_sns };
	private ProfileSections sections;
	private ListView lvMessages, lvFavorites;
	private PageableListView commentList;
	private ConversationAdapter conversationAdapter;
	private MActivityAdapter<MActivity> favoriteAdapter;
	private RefreshMessageThread refreshThread;
	/**
	 * The id of the last section button shown; timerProcessing refreshes messages only while it is
	 * bt_messages.
	 */
	private int section;
	/**
	 * A head photo picked while the edit dialog is open, or null; editProfile resets it each time
	 * the dialog opens.
	 */
	private Bitmap customHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts on the statuses of my own profile.
		sections.setProfile(GlobalValue.getMyProfile());
		showSection(R.id.bt_statuses);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Coming back from a conversation or a status, counts and lists may have changed.
		sections.refreshHeader();
		conversationAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back in front: the account may have been switched, and another profile screen may have
		// loaded its user into the status and friend lists that all profile screens share.
		sections.setProfile(GlobalValue.getMyProfile());
		showSection(section);
	}

	@Override
	protected int getLayout() {
		return R.layout.profile_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		sections = new ProfileSections(this, lists);
		for (int id : new int[] { R.id.bt_statuses, R.id.bt_messages, R.id.bt_comments, R.id.bt_follows, R.id.bt_fans,
				R.id.bt_favorites, R.id.bt_sns, R.id.bt_edit, R.id.bt_switch })
			findViewById(id).setOnClickListener(this);
		// Long presses on both statuses and conversations open the context menu;
		// onCreateContextMenu tells them apart by view id.
		registerForContextMenu(findViewById(R.id.lv_statuses));
		lvMessages = (ListView) findViewById(R.id.lv_messages);
		// The adapter and the click handler both read GlobalValue.getConversations(), so a row
		// position indexes the same list.
		conversationAdapter = new ConversationAdapter(this, GlobalValue.getConversations());
		lvMessages.setAdapter(conversationAdapter);
		lvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProfileActivity.this, MessageActivity.class);
				intent.putExtra(MessageActivity.EXTRA_OPPOSITE_ID, GlobalValue.getConversations().get(position)
						.getOppositeId());
				startActivity(intent);
			}
		});
		registerForContextMenu(lvMessages);
		final List<CommentNotification> comments = GlobalValue.getMyComments();
		// The same comments list feeds both the adapter and the pageable list.
		commentList = new PageableListView((ListView) findViewById(R.id.lv_comments), new CommentAdapter(this,
				(List) comments), comments);
		commentList.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			public BackableHandlerTask<Void, Void, Object> getTask() {
				// The server counts my comments as seen once they are fetched.
				GlobalValue.setNewCommentCount(0);
				return new GetMyCommentTask(ProfileActivity.this);
			}
		});
		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows past the list, and notifications without a status command, open nothing.
				if (position < comments.size() && comments.get(position).getCommand() != null) {
					Intent intent = new Intent(ProfileActivity.this, CommentActivity.class);
					intent.putExtra(CommentActivity.EXTRA_STATUS_ID, comments.get(position).getCommand().getStatusId());
					intent.putExtra(CommentActivity.EXTRA_COMMENT_ID, comments.get(position).getId());
					intent.putExtra(CommentActivity.EXTRA_SOURCE, CommentActivity.SOURCE_MY_COMMENT);
					startActivity(intent);
				}
			}
		});
		lvFavorites = (ListView) findViewById(R.id.lv_favorites);
		// Favourites show their source's getCnName text in the time field and leave the
		// description empty.
		favoriteAdapter = new MActivityAdapter<MActivity>(this, GlobalValue.getFavoriteMActivities()) {
			protected void bind(MActivity ma, TextView tvTime, TextView tvDesc) {
				tvTime.setText(ma.getSource().getCnName());
				tvDesc.setText("");
			}
		};
		lvFavorites.setAdapter(favoriteAdapter);
		lvFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picks the detail screen that fits the favourite's source and marks the visit as
				// coming from favourites.
				MActivity ma = GlobalValue.getFavoriteMActivityAt(position);
				Intent intent = IntentUtil.getSildeIntent(ProfileActivity.this, ma.getSource());
				intent.putExtra(SlideBaseMActivity.EXTRA_ID, ma.getId());
				intent.putExtra(SlideBaseMActivity.EXTRA_SOURCE, SlideBaseMActivity.SOURCE_FAVORITE);
				startActivity(intent);
			}
		});
	}

	private void showSection(int id) {
		section = id;
		// bt_fans is not in this table, so it keeps the default lists[3]. Example: bt_fans gives
		// lv_friends, the same list bt_follows maps to at index 3, while bt_sns at index 5 gives
		// lv_sns.
		int[] buttons = { R.id.bt_statuses, R.id.bt_messages, R.id.bt_comments, R.id.bt_follows, R.id.bt_favorites,
				R.id.bt_sns };
		int list = lists[3];
		for (int i = 0; i < buttons.length; i++)
			if (buttons[i] == id)
				list = lists[i];
		// When ProfileSections shows the section itself, opening fans also clears the new-fans
		// count and redraws the header; the other sections are loaded below.
		if (sections.showSection(id, list)) {
			if (id == R.id.bt_fans && GlobalValue.getMyProfile().getNewFansCount() > 0) {
				GlobalValue.getMyProfile().clearNewFansCount();
				sections.refreshHeader();
			}
			return;
		}
		switch (id) {
		case R.id.bt_messages:
			// The flag is true only while no conversations are held.
			PrepareMessageTask task = new PrepareMessageTask(this, GlobalValue.getConversations().size() == 0);
			task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
				public void process(Object para) {
					conversationAdapter.notifyDataSetChanged();
				}
			});
			task.execute();
			break;
		case R.id.bt_comments:
			// Comments reload from the first page each time their section opens.
			commentList.clear();
			commentList.refresh();
			break;
		case R.id.bt_favorites:
			new LoadFavoriteActivityTask(this).setOnExecuteSuccessHandler(new MethodHandler<Integer>() {
				public void process(Integer para) {
					favoriteAdapter.notifyDataSetChanged();
				}
			}).execute();
			break;
		case R.id.bt_sns:
			ListView lv = (ListView) findViewById(R.id.lv_sns);
			// Rebuilt on each visit from GlobalValue.getSNSProfile().
			lv.setAdapter(new SNSListAdapter(this, GlobalValue.getSNSProfile()));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_edit)
			editProfile();
		else if (v.getId() == R.id.bt_switch)
			startActivity(new Intent(this, SwitchUserActivity.class));
		else
			showSection(v.getId());
	}

	@Override
	protected void timerProcessing() {
		super.timerProcessing();
		// Refreshes conversations only while the messages section is open and new messages wait,
		// and never runs two refresh threads at once.
		if (section == R.id.bt_messages && GlobalValue.getNewMessageCount() > 0
				&& (refreshThread == null || !refreshThread.isRunning())) {
			refreshThread = new RefreshMessageThread(this);
			refreshThread.setSuccessHandler(new MethodHandler<Void>() {
				public void process(Void para) {
					conversationAdapter.notifyDataSetChanged();
				}
			});
			refreshThread.start();
		}
	}

	private int menuPosition;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The position comes from the adapter menu info, which works for either list.
		menuPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// The item's id is the list's view id, so onContextItemSelected knows which list was
		// pressed.
		menu.add(0, v.getId(), 0, v.getId() == R.id.lv_messages ? "删除会话" : "删除状态");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		HandlerMessageTask task;
		if (item.getItemId() == R.id.lv_messages) {
			task = new DeleteMessageTask(this, GlobalValue.getConversations().get(menuPosition));
		} else {
			// A position past the statuses list deletes nothing.
			if (menuPosition >= GlobalValue.getStatusOfSomeone().size())
				return true;
			task = new DeleteStatusTask(this, GlobalValue.getStatusOfSomeone().get(menuPosition).getStatusId());
		}
		task.setCodeMsg(1, "删除成功");
		task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			public void process(Object para) {
				// Only a deleted status lowers the feed count; both the adapters and the header
				// are refreshed either way.
				if (item.getItemId() != R.id.lv_messages)
					GlobalValue.getMyProfile().decreaseFeedCount();
				conversationAdapter.notifyDataSetChanged();
				sections.notifyStatusesChanged();
				sections.refreshHeader();
			}
		});
		task.execute();
		return true;
	}

	/**
	 * Name and head may be taken from a bound network or the head from a photo.
	 */
	private void editProfile() {
		final Profile p = GlobalValue.getMyProfile();
		// The dialog's view is built fresh for every edit.
		View v = getLayoutInflater().inflate(R.layout.profile_edit, null);
		final EditText etName = (EditText) v.findViewById(R.id.et_name);
		etName.setText(p.getName());
		ListView lvNames = (ListView) v.findViewById(R.id.lv_names);
		// Both the name list and the head list are built from the profile's bound network
		// profiles.
		lvNames.setAdapter(new NameListAdapter(this, p.getSnsProfile(), etName));
		Utils.setListViewHeightBasedOnChildren(lvNames);
		final HeadListAdapter heads = new HeadListAdapter(this, p.getSnsProfile());
		ListView lvHeads = (ListView) v.findViewById(R.id.lv_heads);
		lvHeads.setAdapter(heads);
		Utils.setListViewHeightBasedOnChildren(lvHeads);
		// Each spinner starts on the profile's current value.
		final Spinner spSex = spinner(v, R.id.sp_sex, Sex.getSexList(), p.getSex());
		final Spinner spAge = spinner(v, R.id.sp_age, Age.getAgeList(), p.getAge());
		final Spinner spXingzuo = spinner(v, R.id.sp_constellation, Constellation.getConstellationList(),
				p.getConstellation());
		final Spinner spStatus = spinner(v, R.id.sp_status, Condition.getStatusList(), p.getStatus());
		// Cleared so that a photo picked for an earlier dialog is not saved with this one.
		customHead = null;
		v.findViewById(R.id.bt_photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				// The result arrives in onActivityResult under REQUEST_HEAD and is kept in
				// customHead until the dialog is confirmed.
				startActivityForResult(Intent.createChooser(i, "选择头像"), REQUEST_HEAD);
			}
		});
		new AlertDialog.Builder(this).setTitle("编辑资料").setView(v)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Every field is written into the profile object GlobalValue returned
						// before the save task runs.
						p.setName(etName.getText().toString());
						UrlBitmap ub = heads.getUrlBitmap();
						p.setHead(ub.getUrl());
						p.setHead(customHead);
						p.setSex((Sex) spSex.getSelectedItem());
						p.setAge((Age) spAge.getSelectedItem());
						p.setConstellation((Constellation) spXingzuo.getSelectedItem());
						p.setStatus((Condition) spStatus.getSelectedItem());
						HandlerMessageTask task = new SetProfileTask(ProfileActivity.this, p);
						// Two result codes get their own messages: 1 for saved and -1 for failed.
						task.setCodeMsg(1, "资料已保存");
						task.setCodeMsg(-1, "保存失败，请稍后重试");
						task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
							public void process(Object para) {
								sections.refreshHeader();
							}
						});
						task.execute();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private <T> Spinner spinner(View v, int id, List<T> items, T selected) {
		Spinner sp = (Spinner) v.findViewById(id);
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(adapter);
		// indexOf gives -1 for a value missing from the list, and Math.max turns that into 0, so
		// such a profile starts on the first item.
		sp.setSelection(Math.max(0, items.indexOf(selected)));
		return sp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or empty result leaves customHead as it was; otherwise the picked
		// image is loaded through BitmapManager with the MAX_HEAD_SCALE limit and kept for the
		// dialog.
		if (requestCode == REQUEST_HEAD && resultCode == RESULT_OK && data != null)
			customHead = BitmapManager.getAppropriateBitmap(this, data.getData(), BitmapManager.MAX_HEAD_SCALE)
					.getBitmap();
	}
}
