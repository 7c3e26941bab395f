/*
 * Shows one item of a type chosen by the subclass (through getMAType, getHeaderLayout and
 * getToFriendsMsg), with a header, a poster image and a list of user comments, and lets the user
 * move to the neighbouring item with buttons, horizontal drags or device shakes. onCreate reads
 * the source, category and id from the intent and looks the item up in GlobalValue. It then
 * redraws at once, or first runs PrepareActivityTask when the item is not yet inited. Moving
 * starts a fresh screen for the neighbouring index and finishes this one; past the end of a
 * recommended list a load-more task runs first, and its success handler retries the move. Comments
 * live in a list shared through GlobalValue that the comment adapter wraps; the checkbox swaps
 * between that adapter and an empty one, and the footer refresh bar loads more pages.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.CommentAdapter;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.activity.util.SDKManager;
import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.asynctask.DeleteActivityCommentTask;
import cn.briletia.tuan.asynctask.GetActivityCommentsTask;
import cn.briletia.tuan.asynctask.GetDamaiListTask;
import cn.briletia.tuan.asynctask.GetDianpinListTask;
import cn.briletia.tuan.asynctask.GetDoubanListTask;
import cn.briletia.tuan.asynctask.GetGroupOnListTask;
import cn.briletia.tuan.asynctask.GetShortUrlTask;
import cn.briletia.tuan.asynctask.HandlerMessageTask;
import cn.briletia.tuan.asynctask.PrepareActivityTask;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.model.Comment;
import cn.briletia.tuan.model.DamaiActivity;
import cn.briletia.tuan.model.DianpinActivity;
import cn.briletia.tuan.model.DoubanActivity;
import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.enumeration.Category;
import cn.briletia.tuan.model.enumeration.DamaiCategory;
import cn.briletia.tuan.model.enumeration.DianpinCategory;
import cn.briletia.tuan.model.enumeration.DoubanCategory;
import cn.briletia.tuan.model.enumeration.GroupOnCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.sensor.GlobalSensor;
import cn.briletia.tuan.sensor.MovementDetector;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.AsyncImageView;
import cn.briletia.tuan.view.MyToast;
import cn.briletia.tuan.view.RefreshBar;
import cn.briletia.tuan.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The abstract MActivity display activity. It's responsible for showing some activity info.
 */
public abstract class SlideBaseMActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built in initDetector and fed every touch by dispatchTouchEvent.
	 */
	protected GestureDetector slideGestureDetector;

	private Button ibNext;			// 下一个按钮
	private Button ibLast;			// 上一个按钮
	private Button ibComment;		// 评论按钮
	private Button ibFavor;			// 收藏按钮
	private Button btnToDo;			// 想参加按钮 & 想去吃
	private Button btnDone;			// 参加过按钮 & 吃过
	private Button btnToFriends;

	protected View headerView;		// header
	protected AsyncImageView asyncIv;
	protected TextView tvTitle;

	private CheckBox cbComment;

	private ListView listview;

	/**
	 * Swapped in for the comment adapter while the comment checkbox is unchecked, so the list
	 * shows only the header.
	 */
	private BaseAdapter emptyAdapter = new CommentAdapter(this, new ArrayList<Comment>());
	protected ShareDialog shareDialog;
	private RefreshBar refreshBar;
	private List<Comment> comments;
	private CommentAdapter commentAdapter;
	/**
	 * Cleared when the refresh bar's fail handler gets code 15; once false, checking the comment
	 * box no longer shows the refresh bar.
	 */
	private boolean hasMore = true;

	/**
	 * Index into comments, already shifted past the header, so a press on the header gives -1; the
	 * context menu code reads it, so it must be set before the menu opens.
	 */
	private int onLongClickPosition; //长按的listitem的position


	public final static String EXTRA_SOURCE = "extra_source";
	public final static String EXTRA_CATEGORY = "extra_category";
	public final static String EXTRA_ID = "extra_id";

	/**
	 * Minimum horizontal distance, in pixels, of a single scroll step that onScroll treats as a
	 * page change.
	 */
	private final static int minChangeIndexX = 50;

	/**
	 * Values of EXTRA_SOURCE: recommend pages through GlobalValue's list for the type and
	 * category, custom shows one item with no paging, and favorite pages through the favourites
	 * list; a missing extra counts as recommend.
	 */
	public final static int SOURCE_CUSTOM = 1;
	public final static int SOURCE_FAVORITE = 2;
	public final static int SOURCE_RECOMMEND = 0;
	/**
	 * Size of the list being paged and this item's place in it; only the recommend and favorite
	 * sources set them.
	 */
	protected int activityCount;
	protected int index;
	protected int id;
	private Category category = null;
	private int source;

	protected MActivity mActivity;
	protected Resources res;
	private static String[] todoStr;
	private static String[] doneStr;

	/**
	 * Set while a page change is under way, so repeated scroll steps or shakes don't start several
	 * screens; on a successful move it stays set until this screen finishes.
	 */
	private boolean isChanging = false;
	/**
	 * True until the comment checkbox is first checked; while true, refreshContent clears the
	 * shared comment list and builds a new adapter.
	 */
	private boolean firstTime = true;

	private MethodHandler<Integer> successHandler;
	private MethodHandler<Integer> failHandler;
	private MethodHandler<Integer> shareHandler;
	private MAType mType;

	public final static int CONTEXT_MENU_DELETE = 0;
	public final static int CONTEXT_MENU_VIEW = 1;
	public final static int CONTEXT_MENU_REPLY = 2;

	static {
		// Both arrays are indexed by MAType.getIndex(), so the index must stay below five.
		todoStr = new String[] { "我想看", "我感兴趣", "我想去吃", "我感兴趣", "我感兴趣" };
		doneStr = new String[] { "我看过", "我会参加", "我吃过", "", "我会参加" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res = getResources();
		mType = getMAType();

		// Missing extras fall back to the recommend source and id 0; category may be null.
		source = getIntent().getIntExtra(EXTRA_SOURCE, SOURCE_RECOMMEND);
		category = (Category) getIntent().getSerializableExtra(EXTRA_CATEGORY);
		id = getIntent().getIntExtra(EXTRA_ID, 0);
		switch (source) {
		case SOURCE_RECOMMEND:
			mActivity = GlobalValue.getMActivityById(mType, id);
			activityCount = GlobalValue.getMActivitiesCount(mType, category);
			index = GlobalValue.getMActivityIndexById(mType, category, id);
			// The buttons used here must already be bound. Next is disabled at the end only for
			// MTime, because the other types can load more when paging past the last item.
			if (index == 0) ibLast.setEnabled(false);
			if (index == activityCount - 1 && mType == MAType.MTime) ibNext.setEnabled(false);
			break;
		case SOURCE_CUSTOM:
			mActivity = GlobalValue.getMActivityById(mType, id);
			ibNext.setEnabled(false);
			ibLast.setEnabled(false);
			if (mActivity == null) {
				if (mType == MAType.MTime)
					mActivity = new MTimeActivity(id);
				else if (mType == MAType.Damai)
					mActivity = new DamaiActivity(id);
				else if (mType == MAType.Dianpin)
					mActivity = new DianpinActivity(id);
				else if (mType == MAType.GroupOn)
					mActivity = new GroupOnActivity(id);
				else if (mType == MAType.Douban)
					mActivity = new DoubanActivity(id);

				GlobalValue.setTmpMActivity(mActivity);
			}
			break;
		case SOURCE_FAVORITE:
			activityCount = GlobalValue.getFavoriteMActivitiesCount();
			// The favourite count and lookup use one list for all types; the favourite button is
			// disabled because the item is already stored.
			index = GlobalValue.getFavoriteMActivityIndexById(mType, id);
			mActivity = GlobalValue.getFavoriteMActivityAt(index);
			ibFavor.setEnabled(false);
			if (index == activityCount - 1) ibNext.setEnabled(false);
			if (index == 0) ibLast.setEnabled(false);
			break;
		default:
			break;
		}

		LogUtils.Logd(LogTag.ACTIVITY, "Index: " + index + "/" + activityCount + ", ID: " + id);

		// An item that can't be found closes the screen before any listener or detector is set up.
		if (mActivity == null) {
			finish();
		} else {
			initListenner();
			initDetector();

			if (!mActivity.isInited()) {
				// Activity has not been initiated. Wait untill activity prepared, then call refreshContent().
				new PrepareActivityTask(this, mActivity).
					setOnExecuteSuccessHandler(new MethodHandler<Object>() {
						@Override
						public void process(Object para) {
							refreshContent();
						}
					}).
					setOnExecuteFailHander(new MethodHandler<Object>() {
						@Override
						public void process(Object para) {
							// A failed preparation closes the screen instead of showing an empty
							// item.
							finish();
						}
					}).
					execute();
			} else {
				refreshContent();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen comes back to the front, so the count label and the list
		// reflect the current model and the shared comment list.
		if (mActivity != null && mActivity.isInited()) {
			refreshCommentCount();
		}
		if (commentAdapter != null)
			commentAdapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayout() {
		return R.layout.slide_base_activity;
	}

	private void initListenner() {
		ibNext.setOnClickListener(this);
		ibLast.setOnClickListener(this);
		ibComment.setOnClickListener(this);
		ibFavor.setOnClickListener(this);
		if (btnToDo != null) btnToDo.setOnClickListener(this);
		if (btnDone != null) btnDone.setOnClickListener(this);
		if (btnToFriends != null) btnToFriends.setOnClickListener(this);
		successHandler = new MethodHandler<Integer>() {
			@Override
			public void process(Integer para) {
				// Task is successfully executed, so refresh index and count.
				index = GlobalValue.getMActivityIndexById(mType, category, id);
				activityCount = GlobalValue.getMActivitiesCount(mType, category);
				isChanging = false;
				// changeIndex(1) runs again with the new count: with index 9 of 10 before loading
				// and 20 after, nextIndex 10 is now in range and the next screen opens.
				changeIndex(1);
			}
		};
		failHandler = new MethodHandler<Integer>() {
			@Override
			public void process(Integer para) {
				// No data available--for [next], maybe we've got the last one.
				if (para != null && para == 15)
					MyToast.makeText(SlideBaseMActivity.this, R.string.already_last).show();
				else
					MyToast.makeText(SlideBaseMActivity.this, R.string.net_connect_error).show();
				// Cleared on either outcome so the user can try again.
				isChanging = false;
			}
		};
		shareHandler = new MethodHandler<Integer>() {
			@Override
			public void process(Integer para) {
				mActivity.addWillingNum(para);
				refreshContent();
			}
		};
	}

	@Override
	public void onClick(View v) {

		// Every click is logged before it is dispatched.
		LogManager.log(v);

		switch (v.getId()) {
		case R.id.bt_next:
			changeIndex(1);
			break;
		case R.id.bt_last:
			changeIndex(-1);
			break;
		case R.id.bt_comment:
			Intent intent = new Intent(this, CommentActivity.class);
			// The comment screen receives the type string and the id as a string.
			intent.putExtra("extra_act_type", mType.str());
			intent.putExtra("extra_act_id", String.valueOf(id));
			startActivity(intent);
			break;
		case R.id.bt_favor:
			// Stored by type index and id; insert-or-update means a second tap replaces the stored
			// copy instead of adding another.
			DBAdapter.getFavDB().insertOrUpdateData(mType.getIndex(), id, mActivity.getRawDataString());
			MyToast.makeText(this, R.string.add_to_favorite).show();
			break;
		case R.id.btn_todo:
			if (shareDialog == null) shareDialog = new ShareDialog(this, mActivity, shareHandler);
			shareDialog.setDefaultDetail(1, mActivity.getName());
			shareDialog.show();
			break;
		case R.id.btn_done:
			if (shareDialog == null) shareDialog = new ShareDialog(this, mActivity, shareHandler);
			shareDialog.setDefaultDetail(2, mActivity.getName());
			shareDialog.show();
			break;
		case R.id.btn_tofriends:
			// For id 42 the query reads "id=42&type=" followed by the type's str(); the task turns
			// it into a short link, which the success handler puts into the message.
			String para = "id="+mActivity.getId()+"&type="+getMAType().str();
			GetShortUrlTask task = new GetShortUrlTask(this, para);
			task.setOnExecuteSuccessHandler(new MethodHandler<String>(){

				@Override
				public void process(String result) {
					Intent intent = new Intent(SlideBaseMActivity.this, SendSMS.class);
					intent.putExtra("extra_id", mActivity.getId());
					intent.putExtra("extra_matype", getMAType());
					String msg = getToFriendsMsg(result);
					intent.putExtra("extra_message", msg);

					boolean isDamai = false;		//大麦
					boolean isGroupon = false;	//团购
					boolean isDouban = false;	//豆瓣
					MAType type = getMAType();
					// Types not listed, such as MTime and Dianpin, leave all three flags false, so
					// the SMS screen gets the insert-time flag set to true.
					switch(type){
					case Damai:
						isDamai = true;
						break;
					case GroupOn:
						isGroupon = true;
						break;
					case Douban:
						isDouban = true;
						break;
					}
					if(isDamai || isGroupon || isDouban) intent.putExtra("extra_show_insert_time", false);
					else intent.putExtra("extra_show_insert_time", true);

					startActivity(intent);
				}
			});
			task.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示大图
	 * @param url 图片的url地址
	 */
	protected void showBigAsyncIv(String url)
	{
		Intent intent = new Intent(this, PictureOperateActivity.class);
		intent.putExtra("extra_url", url);
		startActivity(intent);
	}

	/**
	 * Slide gesture.
	 */
	private void initDetector() {
		// Each screen builds its own detector, so a swipe moves the screen that shows.
		slideGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return false;
				}

				@Override
				public void onShowPress(MotionEvent e) {
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					// distanceX is the previous x minus the current x for this scroll step, so a
					// leftward step of more than 50 pixels goes forward and a rightward one goes
					// back; smaller steps do nothing.
					if(distanceX>minChangeIndexX){
						changeIndex(1);
					}
					else if(distanceX<-minChangeIndexX){
						changeIndex(-1);
					}
					// Returning true marks the scroll as handled, but dispatchTouchEvent ignores
					// the detector's result and still passes the event on.
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return false;
				}

				@Override
				public boolean onDown(MotionEvent e) {
					return false;
				}
			});
		/*
		 * Shaking gesture.
		 */
		if(GlobalSensor.mDetector!=null){
			GlobalSensor.mDetector.setOnMoveListenner(new MovementDetector.OnMoveListener() {
				@Override
				public void onMove(MovementDetector.MoveType type) {
					if(SlideBaseMActivity.this.isShowing){ // Only react while this page is showing.
						switch(type){
						case Left:
							changeIndex(-1);
							break;
						case Right:
							changeIndex(1);
							break;
						}
					}
				}
			});
		}
	}

	@Override
	protected String getLogData() {
		// Builds a small JSON-like string; for id 7 it reads {type:...,id:7}, with the type's
		// str() in place of the dots.
		return "{type:"+mType.str()+",id:"+id+"}";
	}
	
	protected abstract MAType getMAType();

	protected abstract int getHeaderLayout();

	/**
	 * 改变当前阅读的分享数据
	 * @param step 下一个的索引 eg:1是下一个 -1是上一个 0是原来的
	 */
	protected void changeIndex(int step) {

		// The guard comes first, so any call made while a change is under way is dropped.
		if (isChanging) return;
		isChanging = true;

		// Custom page has nothing to do with switching pages.
		if (source == SOURCE_CUSTOM) {
			return;
		}

		// With index 3 and count 10, step 1 gives 4 and step -1 gives 2, both in range; at index
		// 0, step -1 gives -1, which only clears isChanging.
		final int nextIndex = index+step;
		if (nextIndex < 0 || nextIndex >= activityCount) {
			isChanging = false;
		}
		// Only recommend lists of types other than MTime can grow; favourites and MTime stop at
		// their last item.
		if (nextIndex>= activityCount && source == SOURCE_RECOMMEND && mType != MAType.MTime) {
			isChanging = true;
			// Past the end of the loaded list: load more, then move on.
			BackableHandlerTask getTask = null;
			switch (mType) {
			case MTime:
				return;
			case Damai:
				// category is cast to each type's own enum, so the category in the intent must
				// belong to mType.
				getTask = new GetDamaiListTask(this, (DamaiCategory) category, true);
				break;
			case Dianpin:
				if (category != DianpinCategory.Guess) {
					getTask = new GetDianpinListTask(this, (DianpinCategory) category, true);
					break;
				}
				// The guessed shops come all at once, so there is nothing more to load.
				isChanging = false;
				return;
			case GroupOn:
				getTask = new GetGroupOnListTask(this, (GroupOnCategory) category, true);
				break;
			case Douban:
				getTask = new GetDoubanListTask(this, (DoubanCategory) category, true);
				break;
			default:
				break;
			}

			// Both handlers reset isChanging; success retries the move with the new count.
			getTask.setOnExecuteSuccessHandler(successHandler);
			getTask.setOnExecuteFailHander(failHandler);
			// getTask is raw, so its parameters are passed typed; an Object[] fails the tasks' cast.
			getTask.execute(new Void[0]);
		}
		// Past-the-end steps never get here because nextIndex is not below activityCount; the move
		// waits for the load task's success handler instead.
		if (nextIndex >= 0 && nextIndex < activityCount) {
			// Retrieve data.
			MActivity ma = null;
			if (source == SOURCE_RECOMMEND) {
				ma = GlobalValue.getMActivityAt(mType, category, nextIndex);
			} else if (source == SOURCE_FAVORITE) {
				ma = GlobalValue.getFavoriteMActivityAt(nextIndex);
			}

			// The target screen class comes from the item's own source; the extras repeat this
			// screen's category and source so the next screen pages the same list.
			Intent intent = IntentUtil.getSildeIntent(this, ma.getSource());
			intent.putExtra("extra_id", ma.getId());
			intent.putExtra("extra_category", category);
			intent.putExtra("extra_source", source);
			startActivity(intent);

			// The animation follows the direction; step 0 reopens the same item with no override.
			if (step == 1)
				SDKManager.overridePendingTransition(this, R.anim.slide_in_right, R.anim.slide_out_left);
			else if (step == -1)
				SDKManager.overridePendingTransition(this, R.anim.slide_in_left, R.anim.slide_out_right);
			// Finishing keeps only one item screen on the back stack; isChanging stays set until
			// then.
			finish();
		}
	}

	@Override
	protected void initElement() {
		super.initElement();

		listview = (ListView) findViewById(R.id.listview);
		// The header is inflated from the subclass's layout and added before any adapter is set,
		// so list positions count it as row 0.
		headerView = getLayoutInflater().inflate(getHeaderLayout(), null);
		listview.addHeaderView(headerView);

		asyncIv = (AsyncImageView) findViewById(R.id.async_iv);
		if (asyncIv != null) asyncIv.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		ibNext = (Button) findViewById(R.id.bt_next);
		ibLast = (Button) findViewById(R.id.bt_last);
		ibComment = (Button) findViewById(R.id.bt_comment);
		ibFavor = (Button) findViewById(R.id.bt_favor);

		// These buttons live in the header and may be absent from a subclass's layout; every use
		// checks them for null.
		btnToDo = (Button) headerView.findViewById(R.id.btn_todo);
		btnDone = (Button) headerView.findViewById(R.id.btn_done);
		btnToFriends = (Button) headerView.findViewById(R.id.btn_tofriends);

		cbComment = (CheckBox) headerView.findViewById(R.id.cb_comment_label);

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onLongClickPosition = position - 1;	//因为长按的position是从header后算起的 所以应该减1
				// Returning false lets the long press go on to open the context menu registered
				// below.
				return false;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onLongClickPosition = position - 1;	//因为长按的position是从header后算起的 所以应该减1
				// A plain tap stores the same position and then opens the same menu as a long
				// press.
				listview.performLongClick();
			}

		});

		this.registerForContextMenu(listview);	//将listview注册到长按菜单

		initRefreshBar();
	}



	private void initRefreshBar(){
		refreshBar = new RefreshBar(this);
		// Starts hidden; it shows only while the comment box is checked and more pages remain.
		refreshBar.setVisibility(View.GONE);
		refreshBar.setWaitingText(R.string.more);

		refreshBar.setOnGetTaskListenner(new RefreshBar.OnGetTaskListenner() {
			@Override
			public BackableHandlerTask<Void, Void, Object> getTask() {
				// A new task for this type and id is built for each load.
				return new GetActivityCommentsTask(SlideBaseMActivity.this, mType, id);
			}
		});
		refreshBar.setOnExecuteSuccessHandler(new MethodHandler<Object>(){
			@Override
			public void process(Object para) {
				commentAdapter.notifyDataSetChanged();
			}
		});
		refreshBar.setOnExcuteFailHander(new MethodHandler<Object>() {
			@Override
			public void process(Object para) {
				// para must be non-null here; code 15 hides the bar for good, and other codes
				// leave it in place for another try.
				if (para.equals(15)) {
					refreshBar.setVisibility(View.GONE);
					hasMore = false;
				}
			}
		});

		listview.addFooterView(refreshBar);

		cbComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (firstTime) {
						// The first check loads the first page by clicking the refresh bar;
						// firstTime then stays false, which also stops refreshContent from
						// clearing the list.
						refreshBar.performClick();
						firstTime = false;
					}
					if (hasMore) {
						refreshBar.setVisibility(View.VISIBLE);
					}
					// Swapping adapters, instead of clearing data, keeps the loaded comments for
					// when the box is checked again.
					listview.setAdapter(commentAdapter);
					commentAdapter.notifyDataSetChanged();
				} else {
					refreshBar.setVisibility(View.GONE);
					listview.setAdapter(emptyAdapter);
					emptyAdapter.notifyDataSetChanged();
				}
				// Position 1 is the first row after the header.
				listview.setSelection(1);
			}
		});
	}

	protected abstract String getToFriendsMsg(String shortUrl);

	/**
	 * Adds "label value" as a line of the header's details; an empty value adds nothing.
	 */
	protected static void appendLine(StringBuilder sb, String label, Object value) {
		// Null, empty text and numeric zero add nothing. With sb holding "Date: x", label "Price:
		// " and value 12 the result is "Date: x\nPrice: 12"; value 0 or 0.0 leaves sb unchanged.
		if (value != null && value.toString().length() > 0
				&& !(value instanceof Number && ((Number) value).doubleValue() == 0)) {
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(label).append(value);
		}
	}

	/**
	 * Shows a header button and makes this screen handle its clicks.
	 */
	protected void showHeaderButton(int id) {
		// The id must exist in the header layout, or findViewById returns null here.
		View v = headerView.findViewById(id);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);
	}

	protected void refreshContent() {
		// Loading the poster and setting the title's scroll method run on every redraw, including
		// after a share.
		asyncIv.setImageUrlAndLoad(mActivity.getPostUrl());
		tvTitle.setMovementMethod(new ScrollingMovementMethod());

		comments = GlobalValue.getCurActivityComments();
		// The comment list is shared through GlobalValue and cleared here until this screen
		// loads its own, so comments left from the last item are dropped. Once loaded, a redraw
		// (after a share) keeps them and the list as it shows. The adapter wraps this same list,
		// and the refresh bar's success handler only notifies the adapter.
		if (firstTime) {
			comments.clear();
			commentAdapter = new CommentAdapter(this, comments);
			listview.setAdapter(commentAdapter);
		}
		refreshCommentCount();

		if (btnToDo != null) {
			String str = todoStr[getMAType().getIndex()];

			int todo = mActivity.getWillingTodo();
			if (todo > 0) str += "\n(" + todo + ")";

			btnToDo.setText(str);
		}
		if (btnDone != null) {
			String str = doneStr[getMAType().getIndex()];

			int done = mActivity.getWillingDone();
			if (done > 0) str += "\n(" + done + ")";

			btnDone.setText(str);
		}
	}

	private void refreshCommentCount(){
		// A negative count leaves the label as it was.
		if(mActivity.getCommentCount()>=0)
			cbComment.setText(getResources().getString(R.string.user_comment) + " (" + mActivity.getCommentCount() + ")");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Positions outside the list, such as -1 for the header, open no menu.
		if (onLongClickPosition < 0 || onLongClickPosition >= comments.size()) {
			return;
		}
		menu.setHeaderTitle("评论操作");
		menu.setHeaderIcon(getResources().getDrawable(R.drawable.ic_dialog_menu_generic));
		Profile profile = comments.get(onLongClickPosition).getProfile();
		// The user's own comments can only be deleted; other users' comments can be viewed or
		// replied to.
		if (profile.isMineProfile()) {
			menu.add(0, CONTEXT_MENU_DELETE, 0, "删除评论");
		} else {
			menu.add(0, CONTEXT_MENU_VIEW, 0, "查看用户详情");
			menu.add(0, CONTEXT_MENU_REPLY, 0, "回复评论");
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CONTEXT_MENU_DELETE:
			// Uses the position stored when the menu was opened; on success the count label and
			// the list are redrawn.
			HandlerMessageTask deleteTask = new DeleteActivityCommentTask(this, mActivity, comments.get(onLongClickPosition).getId());
			deleteTask.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
				@Override
				public void process(Object para) {
					refreshCommentCount();
					commentAdapter.notifyDataSetChanged();
				}
			});
			// Pairs result codes 1 and -1 with the messages for success and failure.
			deleteTask.setCodeMsg(1, "删除成功");
			deleteTask.setCodeMsg(-1, "删除失败，请稍候重试");
			deleteTask.execute();
			return true;
		case CONTEXT_MENU_VIEW:
			Intent intent = new Intent(this, FriendsProfileActivity.class);
			intent.putExtra("extra_user_id", comments.get(onLongClickPosition).getUserId());
			startActivity(intent);
			return true;
		case CONTEXT_MENU_REPLY:
			Intent replyIntent = new Intent(this, CommentActivity.class);
			replyIntent.putExtra("extra_act_type", mType.str());
			replyIntent.putExtra("extra_act_id", String.valueOf(id));
			replyIntent.putExtra("extra_comment_id", comments.get(onLongClickPosition).getId());
			replyIntent.putExtra("extra_type", CommentActivity.SOURCE_ACTIVITY_COMMENT);
			startActivity(replyIntent);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before normal dispatch, so a drag over the list or the
		// buttons still pages; the returned value comes from normal dispatch only.
		slideGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
