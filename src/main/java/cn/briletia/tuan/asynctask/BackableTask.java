/*
 * Base AsyncTask that keeps the calling BaseActivity and its Resources. When showDialog is true,
 * it opens the activity's loading dialog in onPreExecute and dismisses it in onPostExecute.
 */
package cn.briletia.tuan.asynctask;

import android.content.res.Resources;
import android.os.AsyncTask;

import cn.briletia.tuan.activity.BaseActivity;

public abstract class BackableTask<A, B, C> extends AsyncTask<A, B, C> {
	protected BaseActivity context;
	protected Resources res;
	/**
	 * Subclasses set this in their constructor because it is read in onPreExecute; setting it
	 * later has no effect.
	 */
	protected boolean showDialog = false;
	/**
	 * Forwarded to showLoadingDialog; what it does on back press is decided by BaseActivity.
	 */
	protected boolean finishCurActivityOnBack;
	
	public BackableTask(BaseActivity context) {
		this(context, false);
	}
	
	public BackableTask(BaseActivity context, boolean finishCurActivityOnBack) {
		this.finishCurActivityOnBack = finishCurActivityOnBack;
		this.context = context;
		this.res = context.getResources();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			showDialog();
		}
	}
	
	@Override
	protected void onPostExecute(C result) {
		// Failures while dismissing are swallowed so subclass code running after
		// super.onPostExecute still executes.
		try {
			dismissDialog();
		} catch (Exception e) {
			
		}
	}

	public void dismissDialog() {
		try {
			context.postDismissDialog(BaseActivity.DIALOG_LOADING);
		} catch (Exception e) {
			
		}
	}

	private void showDialog() {
		context.showLoadingDialog(finishCurActivityOnBack);
	}
}
