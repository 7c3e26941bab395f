/*
 * Launch screen that shows a loading picture and then sends the user into a tab screen. On its
 * first resume it cycles today's downloaded loading images. After 600 ms it initializes the data,
 * log, SDK and message-service parts and runs WaitProfileTask, which waits for the user's profile
 * and then opens a tab activity. GlobalValue.onExit also marks that startup has run: once it is
 * set, a later onCreate builds no views and a later onResume tears everything down and ends the
 * process.
 */
package cn.briletia.tuan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.activity.util.SDKManager;
import cn.briletia.tuan.db.DBAdapter;
import cn.briletia.tuan.file.DownloadManager;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.log.DataLogManager;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.net.NetUtil;
import cn.briletia.tuan.property.DefaultProperty;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.service.QueryNewMessageService;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.comparator.RandomComparator;
import cn.briletia.tuan.view.BottomTabs;
import cn.briletia.tuan.view.MyToast;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 主界面
 */
public class Main extends Activity {

	/**
	 * Intent extra holding the index of the tab to open first; it is read into tabIndex with a
	 * default of 0.
	 */
	public static final String EXTRA_FIRST_TAG = "extra_first_tab"; //程序启动显示的tab
	
	private ImageView ivLoading;
	private RelativeLayout rlMain;
	AnimationDrawable animation;
	
	private Handler handler=new Handler();

	/**
	 * Used only when the profile is ready; otherwise WaitProfileTask opens tab 0.
	 */
	private int tabIndex; //首次打开显示的tab编号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set after the first init(), so a re-created Main builds no views and its
		// onResume goes straight to onExit.
		if (GlobalValue.onExit) {
			// 退出不要创建视图
			return;
		}
		BaseActivity.appShowing=true;
		
		tabIndex=getIntent().getIntExtra(EXTRA_FIRST_TAG, 0);
		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		ivLoading=(ImageView)findViewById(R.id.iv_loading);
		rlMain = (RelativeLayout) findViewById(R.id.rl_main);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The first resume runs init() and sets the flag; any later resume, such as coming back to
		// Main from the tab screen it launched, shuts the app down.
		if (GlobalValue.onExit) {
			onExit();
		} else {
			init();
			GlobalValue.onExit = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseActivity.appShowing = false;
		MobclickAgent.onPause(this);
	}
	
	private static int animDuration=5000;
	/**
	 * 初始化控件等
	 */
	private void init() {
		FileManager.init(this);
		
		setLoadingBackground();
		// The rest of startup runs on the main thread 600 ms later, after the loading image has
		// been set.
		handler.postDelayed(new Runnable() {
            public void run() {
        		
        		MobclickAgent.onError(Main.this);
        		initService();
        		DBAdapter.init(Main.this);
        		GlobalValue.initPhoneInfo(Main.this);
				PropertyArray.init(Main.this);
				GlobalValue.init(Main.this);
				LogManager.init();
				DataLogManager.init();
				SDKManager.GPOnCreate(Main.this);

				// 跳转逻辑
				new WaitProfileTask().execute();

				LogManager.log(getClass(), "{status:appstart}");
			}
		}, 600);
	}
	
	/**
	 * 设置背景
	 */
	private void setLoadingBackground(){
		try {
			// Any exception here is swallowed, which leaves the layout's default loading image.
			List<File> files = DownloadManager.getLoadingImgsForToday();
			if (files.size() != 0) {
				//随机排序，随机显示图片
				Collections.sort(files,new RandomComparator());
				animation=new AnimationDrawable();
				for(File file :files){
					BitmapDrawable bd=new BitmapDrawable(file.getAbsolutePath());
					animation.addFrame(bd, animDuration);
				}
				// The source image is cleared so it does not cover the animation set as
				// background.
				ivLoading.setImageBitmap(null);
				ivLoading.setBackgroundDrawable(animation);
				// start() is posted so it runs after the view is laid out with the drawable,
				// because an AnimationDrawable started too early may stay on its first frame.
				ivLoading.post(new Runnable(){
					public void run() {
						animation.start();     
					}
				});
			}
		} catch (Exception e) {

		}
	}
	
	private void initService(){
		boolean flag=DefaultProperty.getNewMsgServiceFlag(this);
		// The polling service starts only when the user's preference flag is on.
		if(flag)startService(new Intent(this,QueryNewMessageService.class));
	}

	/**
	 * The shared timer and globals are torn down and both logs are written to file before finish()
	 * and System.exit(0) end the process.
	 */
	protected void onExit() {
		LogManager.log(getClass(), "{status:append}");
		BaseActivity.cancelTimer();
		GlobalValue.onDestory();
		SDKManager.GPOnDestory();
		LogManager.writeLogFile(); // 写log数据
		DataLogManager.writeLogFile();
		finish();
		System.exit(0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press ends the process at once, without the teardown and log writing that
		// onExit does.
		if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 等待资料读写完毕之后
	 * 
	 */
	public class WaitProfileTask extends AsyncTask<Void, Void, Void> {

		Class<?> targetClass;

		@Override
		protected Void doInBackground(Void... params) {
			// Waits only when there is a network: up to 50 sleeps of 400 ms, about 20 s, and stops
			// early once the profile is ready. An interrupted sleep does not count down.
			if (NetUtil.isNetworkAvailable(Main.this)) {
				int time = 50;
				while (!GlobalValue.isMyProfileReady() && time > 0) {
					try {
						Thread.sleep(400);
						time--;
					} catch (InterruptedException e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Both conditions are checked again after the wait. Example: a ready profile while
			// offline gives login_success_net_unconnected and the requested tab, while a profile
			// that is not ready falls back to tab 0 with a message chosen by connectivity.
			boolean isConnected = NetUtil.isNetworkAvailable(Main.this);
			boolean profileReady = GlobalValue.isMyProfileReady();
			int resID = 0;
			if (profileReady && isConnected) {
				resID = R.string.login_success;
				targetClass = BottomTabs.getTabActivity(tabIndex);
			} else if (profileReady && !isConnected) {
				resID = R.string.login_success_net_unconnected;
				targetClass = BottomTabs.getTabActivity(tabIndex);
			} else if (!isConnected) {
				resID = R.string.login_fail_net_unconnected;
				targetClass = BottomTabs.getTabActivity(0);
			} else {
				resID = R.string.login_fail;
				targetClass = BottomTabs.getTabActivity(0);
			}
			MyToast.makeText(Main.this, resID).show();

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(new Intent(Main.this, targetClass));
				}
			}, 300);

		}
	}
}
