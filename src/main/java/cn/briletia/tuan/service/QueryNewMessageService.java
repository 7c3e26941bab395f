/*
 * Runs in the background to poll for new messages and comments and to announce them in a
 * status-bar notification. onCreate sets up shared state, then starts a QueryNewMessageThread
 * whose success callback posts showNotification onto the service's Handler. This way the
 * notification is built on the thread that created the service, not on the polling thread. Tapping
 * the notification opens the profile screen when it is ready, or the main screen otherwise.
 */
package cn.briletia.tuan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import cn.briletia.tuan.Main;
import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.activity.ProfileActivity;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;

public class QueryNewMessageService extends Service {
	NotificationManager notiManager;
	private IBinder mBinder;
	/**
	 * Created together with the service, so it is bound to the looper of the thread Android uses
	 * to create services.
	 */
	private Handler handler = new Handler();
	private QueryNewMessageThread queryMsgThread;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before the thread starts, because the thread writes its counts into GlobalValue.
		init();
		queryMsgThread = new QueryNewMessageThread(this);
		queryMsgThread.setSuccessHandler(new MethodHandler<Integer>() {
			@Override
			public void process(Integer para) {
				handler.post(new Runnable() {
					public void run() {
						showNotification();
					}
				});
			}
		});
		queryMsgThread.start();
		LogUtils.Logd(LogTag.SERVICE, getClass().getName() + " onCreate");
	}

	private void init() {
		DBAdapter.init(this);
		FileManager.init(this);
		GlobalValue.initService(this);
		notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void showNotification() {
		int newMsgCount = GlobalValue.getNewMessageCount();
		int newCommentCount = GlobalValue.getNewCommentCount();
		// Nothing is shown while the app is on screen or when both counts are zero.
		if (newMsgCount + newCommentCount > 0 && !BaseActivity.isAppShowing()) {
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					getIntent(), 0);
			StringBuffer sb = new StringBuffer();
			sb.append("您有");
			if (newMsgCount > 0)
				sb.append(newMsgCount + "条新信息");
			// The separator appears only when both parts are present; for example, 2 messages and
			// 1 comment give both counts joined by a comma.
			if (newMsgCount > 0 && newCommentCount > 0)
				sb.append(", ");
			if (newCommentCount > 0)
				sb.append(newCommentCount + "条新评论");
			Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
					.setTicker(getString(R.string.app_name)).setContentTitle(getString(R.string.app_name))
					.setContentText(sb.toString()).setContentIntent(contentIntent).setAutoCancel(true).build();
			// The id is always 0, so a newer notification replaces the earlier one.
			notiManager.notify(0, notification);
		}
	}

	private Intent getIntent() {
		Intent intent;
		// The profile screen is used only when global state is initialized and the profile is
		// loaded; reordering brings an existing instance forward instead of stacking a new one.
		if (GlobalValue.isInited() && GlobalValue.isMyProfileReady()) {
			intent = new Intent(this, ProfileActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		} else {
			intent = new Intent(this, Main.class);
			intent.putExtra("extra_first_tab", 4);
		}
		return intent;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.Logd(LogTag.SERVICE, getClass().getName() + " onStart");
	}

	@Override
	public void onDestroy() {
		// The polling thread ends with the service; onCreate starts a new one.
		queryMsgThread.interrupt();
		super.onDestroy();
		LogUtils.Logd(LogTag.SERVICE, getClass().getName() + " onDestory");
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.Logd(LogTag.SERVICE, getClass().getName() + " onBind");
		return mBinder;
	}

	public class LocalBinder extends Binder {
		public QueryNewMessageService getService() {
			return QueryNewMessageService.this;
		}
	}
}
