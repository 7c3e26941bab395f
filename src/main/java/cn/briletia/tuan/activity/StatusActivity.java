/*
 * Shows one status with its author header and a paged list of comments, and lets the user act on
 * single comments through a context menu. onCreate takes the status id from the intent and looks
 * the status up in the GlobalValue cache. If the status is not cached, a QueryStatusTask fetches
 * it and then fills the header and loads the comments, or closes the screen on failure. The
 * comment list is one shared GlobalValue list, so the static curStatusId decides in onStart
 * whether it still belongs to this status or must be reloaded. A tap or long press on a row
 * records the comment index, and the context menu and its handlers read that index.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.CommentAdapter;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.activity.util.PageableListView;
import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.asynctask.DeleteStatusCommentTask;
import cn.briletia.tuan.asynctask.GetStatusCommentsTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.asynctask.QueryStatusTask;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.AsyncImageView;
import cn.briletia.tuan.view.RefreshBar;

import java.util.List;

public class StatusActivity extends BaseActivity
{
	public static final String EXTRA_STATUS_ID = "extra_status_id";

	/**
	 * Id of the status whose comments were last loaded into the shared list. It is static, so it
	 * outlives this activity instance.
	 */
	private static String curStatusId = "";

	private View headerView;
	private ListView listview;
	private PageableListView pListview;

	private TextView tvName;
	private TextView tvDetails;
	private TextView tvDate;
	private TextView tvStatus;
	private TextView tvCommentCount;
	private LinearLayout llProfile;
	private AsyncImageView asyncIvHead;
	private AsyncImageView asyncIvStatus;
	private TextView tvNoComment;
	private ImageView ivArray;
	private Button btDetails;
	private Button btComment;

	private StatusWithProfile status;
	private List<Comment> comments;

	private String statusId;
	private CommentAdapter adapter;
	/**
	 * Index into comments of the row last tapped or long-pressed. It is -1 when the header row was
	 * hit.
	 */
	private int onLongClickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		statusId = getIntent().getStringExtra(EXTRA_STATUS_ID);

		status = GlobalValue.getStatus(statusId);
		// This list is shared through GlobalValue rather than owned here, so the adapter and the
		// pager all read and write the same instance.
		comments = GlobalValue.getCurStatusComments();

		adapter = new CommentAdapter(this, comments);

		// initListView uses listview and headerView, so those views must already be set by
		// initElement when this line runs.
		initListView();

		if (status == null)
		{
			QueryStatusTask statusTask = new QueryStatusTask(this, statusId);
			// Registers the message for result code 12 before execute so the task can show it.
			statusTask.setCodeMsg(12, "该评论已被删除");
			statusTask
					.setOnExecuteSuccessHandler(
							new MethodHandler<Object>()
							{
								public void process(Object para)
								{
									// The success handler reads the status from the cache again
									// rather than from para, so the task must have stored the
									// status in GlobalValue.
									status = GlobalValue.getStatus(statusId);

									refreshContent();

									setListView();
								}
							}).setOnExecuteFailHander(
							new MethodHandler<Object>()
							{
								public void process(Object para)
								{
									finish();
								}
							}).execute();
		}
		else
		{

			refreshContent();

		}

	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Comments are reloaded when the shared list last held another status's comments or is
		// empty. When the status is still being queried, the query's success handler loads them
		// instead.
		if (status != null
				&& (!curStatusId.equals(statusId) || comments.size() == 0))
		{
			setListView();
		}

		setCommentCount();

		// Recorded after loading, so a later onStart for the same status keeps the cached
		// comments.
		curStatusId = statusId;
	}

	@Override
	protected void onRestart()
	{
		// Redraws rows from the shared list, which may have changed while the activity was
		// stopped.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	protected int getLayout()
	{
		return R.layout.status_activity;
	}

	@Override
	protected void initElement()
	{
		super.initElement();

		// The header is inflated without a parent and added to the list in initListView, so its
		// child views are found through headerView and not through findViewById.
		headerView = getLayoutInflater().inflate(
				R.layout.list_header_status_activity, null);

		listview = (ListView) findViewById(R.id.listview);

		btComment = (Button) findViewById(R.id.bt_comment);
		btDetails = (Button) findViewById(R.id.bt_details);
		tvName = (TextView) headerView.findViewById(R.id.tv_name);
		tvDetails = (TextView) headerView.findViewById(R.id.tv_details);
		tvStatus = (TextView) headerView.findViewById(R.id.tv_status);
		tvDate = (TextView) headerView.findViewById(R.id.tv_date);
		llProfile = (LinearLayout) headerView.findViewById(R.id.ll_profile);
		asyncIvHead = (AsyncImageView) headerView
				.findViewById(R.id.async_iv_head);
		asyncIvStatus = (AsyncImageView) headerView
				.findViewById(R.id.async_iv_status);
		tvNoComment = (TextView) headerView.findViewById(R.id.tv_no_comment);
		ivArray = (ImageView) headerView.findViewById(R.id.iv_array);
		tvCommentCount = (TextView) headerView
				.findViewById(R.id.tv_comment_count);

		btComment.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				LogManager.log(v);
				Intent intent = new Intent(StatusActivity.this,
						CommentActivity.class);
				// The id comes from the intent, since the status may still be loading.
				intent.putExtra("extra_status_id", statusId);
				startActivity(intent);
			}
		});

		llProfile.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(StatusActivity.this,
						FriendsProfileActivity.class);
				// status is dereferenced on click, so this relies on the status having loaded by
				// then.
				intent.putExtra("extra_user_id",
						status.getUserId());
				startActivity(intent);

				LogManager.log(v);
			}
		});

		btDetails.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// The target screen is picked from the status's attached type, and the attached id
				// is passed along. refreshContent disables this button when the id is -1 or the
				// type is null.
				Intent intent = IntentUtil.getSildeIntent(StatusActivity.this,
						status.getAType());
				intent.putExtra("extra_id", status.getAId());
				intent.putExtra("extra_source", SlideBaseMActivity.SOURCE_CUSTOM);
				startActivity(intent);

				LogManager.log(v);
			}
		});

		asyncIvStatus.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(StatusActivity.this,
						PictureOperateActivity.class);
				intent.putExtra("extra_url",
						status.getImageUrl());
				// The filename is built as the profile id converted to a string.
				intent.putExtra("extra_filename", ""
						+ status.getProfile().getId());
				startActivity(intent);

				LogManager.log(v);
			}
		});

	}

	private void initListView()
	{
		listview.addHeaderView(headerView);

		pListview = new PageableListView(listview, adapter, comments);

		pListview
				.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner()
				{

					public BackableHandlerTask<Void, Void, Object> getTask()
					{
						// The task is created at refresh time, so it reads status only then.
						// setListView, the only caller of refresh here, runs only with a non-null
						// status.
						return new GetStatusCommentsTask(StatusActivity.this,
								status.getStatusId());
					}
				});

		// positions are shifted by one because of the header view
		pListview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
				{

					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id)
					{
						// Returning false lets the ListView go on to show the context menu
						// registered for it.
						onLongClickPosition = position - 1;
						return false;
					}
				});

		pListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// A short tap is turned into a long click on the ListView itself, so it opens the
				// same context menu as a long press.
				onLongClickPosition = position - 1;
				listview.performLongClick();
			}
		});

		registerForContextMenu(listview);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		// Guards taps on the header. For example, position 0 gives index -1, and the method then
		// returns with no menu items.
		if (onLongClickPosition < 0 || onLongClickPosition >= comments.size())
			return;
		menu.setHeaderTitle("评论操作");
		menu.setHeaderIcon(getResources().getDrawable(
				R.drawable.ic_dialog_menu_generic));

		Profile p = comments.get(onLongClickPosition).getProfile();

		// Comment authors see only delete. Other users' comments offer viewing the author and
		// replying.
		if (p.isMineProfile())
		{
			menu.add(0, CONTEXT_MENU_DELETE, 0, "删除评论");

		}
		else
		{
			menu.add(0, CONTEXT_MENU_VIEW, 0, "查看用户详情");
			menu.add(0, CONTEXT_MENU_REPLY, 0, "回复评论");
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public static final int CONTEXT_MENU_DELETE = 0;
	public static final int CONTEXT_MENU_VIEW = 1;
	public static final int CONTEXT_MENU_REPLY = 2;

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean rs = true;
		switch (item.getItemId())
		{
			case CONTEXT_MENU_DELETE:
				LogManager.log(LogManager.TYPE_BUTTON, "MenuDelete", "");

				// The task receives the whole status together with the id of the selected comment.
				// The success handler only refreshes the adapter, so any removal from the shared
				// list is left to the task.
				HandlerMessageTask task = new DeleteStatusCommentTask(this, status,
						comments.get(onLongClickPosition).getId());

				task.setOnExecuteSuccessHandler(new MethodHandler<Object>()
				{

					public void process(Object para)
					{
						adapter.notifyDataSetChanged();
					}
				});

				task.setCodeMsg(1, "删除成功");
				task.setCodeMsg(-1, "删除失败，请稍候重试");

				task.execute();

				break;
			case CONTEXT_MENU_VIEW:
				LogManager.log(LogManager.TYPE_BUTTON, "MenuView", "");

				Intent intent = new Intent(this, FriendsProfileActivity.class);
				intent.putExtra("extra_user_id",
						comments.get(onLongClickPosition).getUserId());
				startActivity(intent);

				break;
			case CONTEXT_MENU_REPLY:
				LogManager.log(LogManager.TYPE_BUTTON, "MenuReply", "");

				intent = new Intent(this, CommentActivity.class);
				intent.putExtra("extra_status_id",
						status.getStatusId());
				intent.putExtra("extra_comment_id", comments
						.get(onLongClickPosition).getId());
				intent.putExtra("extra_type", CommentActivity.SOURCE_CUR_COMMENT);
				startActivity(intent);

				break;

			default:
				// Unknown menu ids go to the base class, and its result is returned.
				rs = super.onContextItemSelected(item);
		}

		return rs;
	}

	private void refreshContent()
	{
		if (status != null)
		{
			// The details button is usable only when the status has an attached id other than -1
			// and a type. Otherwise it stays disabled and keeps its previous label.
			if (status.getAId() != -1 && status.getAType() != null)
			{
				btDetails.setEnabled(true);
				switch (status.getAType())
				{
					case MTime:
						btDetails.setText("电影详情");
						break;
					case Damai:
						btDetails.setText("演出详情");
						break;
					case Dianpin:
						btDetails
								.setText("美食详情");
						break;
					case GroupOn:
						btDetails
								.setText("团购详情");
						break;
					case Douban:
						btDetails.setText("活动详情");
						break;
				}
			}
			else
			{
				btDetails.setEnabled(false);
			}
			tvName.setText(status.getUserName());
			tvDetails.setText(status.getUserId() + "");
			tvStatus.setText(status.getDesc());
			tvDate.setText(status.getCreateTimeStr());

			// On the user's own status, the profile row is not clickable, the arrow is hidden and
			// the name is replaced.
			if (status.getProfile().isMineProfile())
			{
				llProfile.setClickable(false);
				ivArray.setVisibility(View.INVISIBLE);
				tvName.setText("我");
			}

			setStatusImg();
			setHeadImg();
		}
	}

	private void setCommentCount()
	{
		// This only hides the empty-comments label. Showing it is left to setListView.
		if (status != null && status.getCommentCount() > 0)
			tvNoComment.setVisibility(View.GONE);
		if (status != null)
			tvCommentCount.setText("评论(" + status.getCommentCount() + ")");
	}

	private void setListView()
	{
		// Clears the pager before refilling, because the shared list may hold another status's
		// comments. It needs a non-null status.
		pListview.clear();

		if (status.getCommentCount() > 0)
		{
			tvNoComment.setVisibility(View.GONE);
			// The empty label is hidden before refresh starts the comment request through the
			// pager.
			pListview.refresh();
		}
		else
		{
			tvNoComment.setVisibility(View.VISIBLE);
			pListview.hideRefreshBar();
		}
	}

	private void setStatusImg()
	{

		if (status.isStatusContainImg())
		{
			asyncIvStatus.setVisibility(View.VISIBLE);
			asyncIvStatus.setImageUrlAndLoad(status.getSmallImageUrl());
		}
		else
			asyncIvStatus.setVisibility(View.GONE);

	}

	private void setHeadImg()
	{
		// A bitmap already held by the status is used directly. Only without one is the image
		// loaded from its URL.
		Bitmap bt = status.getUserHeadImg();
		if (bt != null)
			asyncIvHead.setImageBitmap(bt);
		else
			asyncIvHead.setImageUrlAndLoad(status.getUserHeadImgUrl());
	}

}
