/*
 * Plays a video from the URL extra in a VideoView with a MediaController, and closes itself on
 * error or when playback completes. Unless a never-warn preference exists or the device is on
 * WiFi, a data-usage dialog comes first, and only its continue button reaches startLoading.
 * startLoading shows the loading dialog, which the prepared listener dismisses. onPause saves the
 * position and stops playback; onResume reopens the video and seeks back.
 */
package cn.briletia.tuan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.net.NetUtil;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.view.MyProgressDialog;

/**
 * 
 * 视频播放
 *
 */
public class VideoActivity  extends Activity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	/**
	 * Only the presence of this preference is checked, not a value.
	 */
	public static final String PRE_KEY_NEVER_SHOW_VEDIO_ALERT_AGAIN = "pre_key_never_show_vedio_alert_again";
	/**
	 * Playback position stored in onPause, before the VideoView is
	 * stopped, so that onResume can seek back to it.
	 */
	private int mPositionWhenPaused = -1;
	
	private VideoView mVideoView;
	private Uri mUri;
	private MediaController mMediaController;
	private MyProgressDialog loadingDialog;
	public static final String EXTRA_URL = "extra_url";
	public static final int DIALOG_LOADING = 0;
	public static final int DIALOG_CHECK_WIFI = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.video_activity);
		String url = getIntent().getStringExtra(EXTRA_URL);
		mVideoView = (VideoView) findViewById(R.id.videoview);
		mUri = Uri.parse(url);
		mMediaController = new MediaController(this);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		// loadingDialog is created by showDialog in startLoading before the video is opened, so it
		// exists when preparation ends.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				loadingDialog.dismiss();
			}
		});

		// The warning appears only if the user never chose to skip it and the network is not WiFi.
		if (!PropertyArray.containPreference(PRE_KEY_NEVER_SHOW_VEDIO_ALERT_AGAIN) 
				&& !NetUtil.isNetworkWifi(this)) {
			showDialog(DIALOG_CHECK_WIFI);
		} else {
			startLoading();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_LOADING:
			loadingDialog = new MyProgressDialog(VideoActivity.this);
			loadingDialog.setTitle(getResources().getString(
					R.string.message_handle));
			loadingDialog.setMessage(getResources().getString(
					R.string.access_service));
			// Cancelling only closes the dialog; loading continues.
			loadingDialog.setCancelable(true);
			dialog = loadingDialog;
			break;
		case DIALOG_CHECK_WIFI:
			View v = getLayoutInflater().inflate(R.layout.simple_checkbox, null);
			final CheckBox cb = (CheckBox) v.findViewById(R.id.cb_1);
			((TextView) v.findViewById(R.id.tv_1)).setText("下次不再提醒");
			// Pre-checked, so continuing stores the skip preference unless the user unticks it.
			cb.setChecked(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("看电影预告片需要耗费较大网络流量，我们建议您在有WIFI网络的情况下观看，如需继续观看请点击'继续观看'，否则请点击 '取消' ");
			builder.setView(v)
					.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (cb.isChecked()) {
								PropertyArray.writePreference(PRE_KEY_NEVER_SHOW_VEDIO_ALERT_AGAIN);
							}
							startLoading();
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					VideoActivity.this.finish();
				}
			});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	private void startLoading() {
		// The dialog is shown before the video is opened so loadingDialog is set before onPrepared
		// can fire.
		showDialog(DIALOG_LOADING);
		mVideoView.setVideoURI(mUri);
		mVideoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.finish();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.finish();
	}

	@Override
	public void onPause() {
		// The position has to be read before stopPlayback releases the player.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		super.onPause();
	}

	@Override
	public void onResume() {
		// -1 means there is nothing to restore, and a video not yet loaded has nothing to reopen.
		// stopPlayback released the player, so the video is opened again before the seek. The
		// field is reset after seeking so a later resume does not seek again.
		if (mPositionWhenPaused >= 0 && loadingDialog != null) {
			mVideoView.setVideoURI(mUri);
			mVideoView.seekTo(mPositionWhenPaused);
			mVideoView.start();
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}
}
