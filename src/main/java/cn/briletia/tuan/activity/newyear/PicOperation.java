/*
 * Shows the chosen picture and, on Next, opens ChooseText with a web address for it. An
 * "extra_url" starting with "http" is loaded over the network and passed on as is. Anything else
 * is treated as a local file path: it is decoded from disk and first uploaded by UploadImageTask,
 * and the url that task returns is passed on instead.
 */
package cn.briletia.tuan.activity.newyear;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.briletia.tuan.R;
import cn.briletia.tuan.asynctask.UploadImageTask;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.AsyncImageView;

import java.io.File;

/**
 * The card's picture before its text. A photo from the phone is first sent to the server, so the
 * card has a web address.
 */
public class PicOperation extends NYBaseActivity {
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("extra_url");
		AsyncImageView iv = (AsyncImageView) findViewById(R.id.async_iv);
		if (url.startsWith("http"))
			iv.setImageUrlAndLoad(url);
		else
			iv.setImageBitmap(BitmapFactory.decodeFile(url));
	}

	@Override
	protected int getLayout() {
		return R.layout.pic_operation;
	}

	@Override
	protected void initElement() {
		super.initElement();
		findViewById(R.id.bt_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Other clicks go to NYBaseActivity, which logs them.
		if (v.getId() != R.id.bt_next) {
			super.onClick(v);
		} else if (url.startsWith("http")) {
			chooseText(url);
		} else {
			final UploadImageTask task = new UploadImageTask(this, new File(url));
			// Runs only on code 1 or 2, after doInBackground has stored the url. The task is final
			// so this inner class can read getUrl.
			task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
				public void process(Object para) {
					chooseText(task.getUrl());
				}
			});
			// On code -1, the task shows this toast and ChooseText is never opened.
			task.setCodeMsg(-1, "图片上传失败");
			task.execute();
		}
	}

	private void chooseText(String cardUrl) {
		Intent intent = new Intent(this, ChooseText.class);
		intent.putExtra(ChooseText.EXTRA_URL, cardUrl);
		startActivity(intent);
	}
}
