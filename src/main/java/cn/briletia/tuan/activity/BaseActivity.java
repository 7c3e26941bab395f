/*
 * Common base for the app's screens. onCreate inflates the layout a subclass returns from
 * getLayout, then calls initElement to wire the optional title bar, and finishes the screen when
 * GlobalValue is not initialized. Between onStart and onStop each screen schedules its own task on
 * one static Timer, and that task offers the new-version dialog or tips. Dialogs are Android
 * managed dialogs shown through postShowDialog on the main-thread handler. The static appShowing
 * records whether a screen is in front.
 */
package cn.briletia.tuan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.util.TipsUtil;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.MyProgressDialog;
import cn.briletia.tuan.view.TitleBar;
import cn.briletia.tuan.view.dialog.NewVersionDialogBuilder;

import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends Activity {

	public final static int DIALOG_LOADING = 0;
	public final static int DIALOG_HAS_NEW_VERSION = 2;

	/**
	 * isShowing is true from onResume to onPause; isAlive is true from onStart to onStop and gates
	 * postShowDialog and postDismissDialog.
	 */
	protected boolean isShowing, isAlive;
	private Resources res;
	private boolean finishOnLoadingDialogCancel = false; // Dialog取消后，是否要finish
	protected TitleBar titleBar;
	protected Button btTitleLeft, btTitleRight;
	protected TextView tvTitle;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout of 0 skips both setContentView and initElement, so the title-bar fields stay
		// null.
		int layout = getLayout();
		if (layout != 0) {
			setContentView(layout);
			initElement();
		}
		res = this.getResources();
		// When GlobalValue is not initialized the screen is closed and isAlive is left false here.
		if (!GlobalValue.isInited()) {
			finish();
		} else {
			isAlive = true;
		}
	}

	protected int getLayout() {
		return 0;
	}

	/**
	 * base方法判断左右button、title
	 */
	protected void initElement() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		// The title bar is optional; if the layout has no R.id.titlebar, btTitleLeft, btTitleRight
		// and tvTitle stay null.
		if (titleBar != null) {
			btTitleLeft = titleBar.getLeftButton();
			btTitleRight = titleBar.getRightButton();
			tvTitle = titleBar.getTvTitle();

			btTitleLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
					LogManager.log(v);
				}
			});
		}

	}

	/**
	 * 是否有弹出窗口正在显示
	 */
	protected boolean isSomeDialogShowing() {
		return (loadingDialog != null && loadingDialog.isShowing())
				|| (newVersionDialog != null && newVersionDialog.isShowing());
	}

	/**
	 * Called on the Timer thread, so any UI work is posted. A pending new version takes priority
	 * unless the user chose never to see it; tips are posted only when no dialog is showing.
	 */
	protected void timerProcessing() {
		if (!NewVersionDialogBuilder.isNeverShow() && GlobalValue.getHasNewVersion()) {
			postShowDialog(DIALOG_HAS_NEW_VERSION);
		} else if (!isSomeDialogShowing()) {
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					TipsUtil.detectShowTips(BaseActivity.this);
				}
			});
		}
	}

	protected String getLogData() {
		return "";
	}

	@Override
	protected void onStart() {
		super.onStart();
		isAlive = true;
		// A new TimerTask is made on each start because java.util.Timer refuses to schedule a task
		// that was cancelled in onStop.
		timerTask = new TimerTask() {

			@Override
			public void run() {
				timerProcessing();
			}
		};
		// The timer is null after cancelTimer, so it is rebuilt here.
		if (timer == null) {
			timer = new Timer();
		}
		// With the defaults the first run comes 1000 ms after start and then repeats every 5000
		// ms.
		timer.schedule(timerTask, timerDelay, timerInterval);
		LogManager.log(getClass(), getLogData());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isShowing = true;
		// Static and shared by all screens; the old screen pauses before the new one resumes, so
		// it ends true while any screen is in front.
		appShowing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isShowing = false;
		appShowing = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 取消定时器
		if (timerTask != null) {
			timerTask.cancel();
		}
		isAlive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ID_ABOUT, 0, R.string.about).setIcon(
				android.R.drawable.ic_menu_info_details);
		menu.add(0, MENU_ID_SETTING, 0, R.string.setting).setIcon(
				android.R.drawable.ic_menu_preferences);
		return super.onCreateOptionsMenu(menu);
	}

	private static final int MENU_ID_ABOUT = Menu.FIRST + 6;
	private static final int MENU_ID_SETTING = Menu.FIRST + 7;

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ID_ABOUT:
			startActivity(new Intent(BaseActivity.this, AboutActivity.class));
			break;
		case MENU_ID_SETTING:
			startActivity(new Intent(BaseActivity.this, PreferencesActivity.class));
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/***************************** 定时器 ************************************************************************/

	private static Timer timer = new Timer();

	private TimerTask timerTask;
	private int timerInterval = 5000; // 默认5s
	private int timerDelay = 1000; // 默认1s

	/**
	 * Takes effect only when called before onStart schedules the task; the interval comes first,
	 * then the delay.
	 */
	protected void setTimerPara(int interval, int delay) {
		timerInterval = interval;
		timerDelay = delay;
	}

	/**
	 * Stops every screen's task, and the next onStart creates a fresh Timer.
	 */
	public static void cancelTimer() {
		timer.cancel();
		timer = null;
	}

	public static boolean appShowing = false;

	public static boolean isAppShowing() {
		return appShowing;
	}

	/******************************* 创建弹出窗口 ********************************************************/

	private MyProgressDialog loadingDialog;
	private AlertDialog newVersionDialog;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_LOADING:
			loadingDialog = new MyProgressDialog(this);
			loadingDialog.setTitle(res.getString(R.string.message_handle));
			loadingDialog.setMessage(res.getString(R.string.access_service));
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// The flag is read when the dialog is cancelled, so the argument of the latest
					// showLoadingDialog call applies.
					if (finishOnLoadingDialogCancel) {
						finish();
					}
				}
			});
			dialog = loadingDialog;
			break;
		case DIALOG_HAS_NEW_VERSION:
			newVersionDialog = new NewVersionDialogBuilder(this).create();
			dialog = newVersionDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public void showLoadingDialog() {
		showLoadingDialog(false);
	}

	public void showLoadingDialog(boolean finishOnCancel) {
		finishOnLoadingDialogCancel = finishOnCancel;
		// Dropping the cached dialog makes onCreateDialog build a new one.
		removeDialog(DIALOG_LOADING);
		postShowDialog(DIALOG_LOADING);
	}

	public void postShowDialog(final int dialog) {
		// Checked on the calling thread at posting time: a request made while the screen is
		// stopped or a dialog is showing is dropped, not queued.
		if (isAlive && !isSomeDialogShowing()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					showDialog(dialog);
				}
			});
		}
	}

	public void postDismissDialog(final int dialog) {
		if (isAlive) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// dismissDialog throws for an id that was never shown, and that exception is
					// ignored.
					try {
						dismissDialog(dialog);
					} catch (Exception e) {
					}
				}
			});
		}

	}

	public Handler getHandler() {
		return handler;
	}

}
