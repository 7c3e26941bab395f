/*
 * A bar inflated from refresh_bar, with a text and a progress view, that starts in the waiting
 * look. Each tap asks the listener for a fresh task. The bar wraps its own success and fail
 * handlers so that it returns to the waiting look before they run, then switches to the loading
 * look and runs the task.
 */
package cn.briletia.tuan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.asynctask.BackableHandlerTask;
import cn.briletia.tuan.util.MethodHandler;

/**
 * A list header or footer that loads more: a tap runs the task its listener gives, shows the
 * loading look while it runs and passes the task's result to its own handlers.
 */
public class RefreshBar extends LinearLayout implements View.OnClickListener {
	private TextView tvText;
	private View progress;
	private String waitingText;
	private OnGetTaskListenner onGetTaskListenner;
	/**
	 * Read when the task reports, not when it starts, so a handler set while loading still gets
	 * the result.
	 */
	private MethodHandler<Object> successHandler;
	private MethodHandler<Object> failHandler;

	public RefreshBar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.refresh_bar, this);
		tvText = (TextView) findViewById(R.id.tv_refresh);
		progress = findViewById(R.id.pb_refresh);
		waitingText = context.getString(R.string.refresh);
		showWaiting();
		setOnClickListener(this);
	}

	/**
	 * Also applies the waiting look at once, which hides the progress view.
	 */
	public void setWaitingText(String text) {
		waitingText = text;
		showWaiting();
	}

	public void setWaitingText(int resId) {
		setWaitingText(getContext().getString(resId));
	}

	public void setOnGetTaskListenner(OnGetTaskListenner l) {
		onGetTaskListenner = l;
	}

	public void setOnExecuteSuccessHandler(MethodHandler<Object> handler) {
		successHandler = handler;
	}

	public void setOnExcuteFailHander(MethodHandler<Object> handler) {
		failHandler = handler;
	}

	private void showWaiting() {
		progress.setVisibility(View.GONE);
		tvText.setText(waitingText);
	}

	@Override
	public void onClick(View v) {
		BackableHandlerTask<Void, Void, Object> task = onGetTaskListenner == null ? null : onGetTaskListenner
				.getTask();
		// With no listener, or a listener that returns null, a tap does nothing and the bar stays
		// as it is.
		if (task == null)
			return;
		task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			@Override
			public void process(Object para) {
				showWaiting();
				if (successHandler != null)
					successHandler.process(para);
			}
		});
		task.setOnExecuteFailHander(new MethodHandler<Object>() {
			@Override
			public void process(Object para) {
				showWaiting();
				if (failHandler != null)
					failHandler.process(para);
			}
		});
		// Set before execute, so any report from the task comes after this and restores the
		// waiting look.
		progress.setVisibility(View.VISIBLE);
		tvText.setText(R.string.loading);
		task.execute();
	}

	public interface OnGetTaskListenner {
		BackableHandlerTask<Void, Void, Object> getTask();
	}
}
