/*
 * Lets the user write a status, optionally attach a picture, and post it to the networks checked
 * in the SNS list. The picture comes from a system chooser. onActivityResult scales it, saves it
 * to a fixed upload file and shows it. On send, a picture is uploaded first with UploadImageTask,
 * and its URL is passed to upload. upload builds the Feed and runs StatusUploadTask; on success it
 * raises the cached feed count and closes the page.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.SNSChooseAdapter;
import cn.briletia.tuan.asynctask.StatusUploadTask;
import cn.briletia.tuan.asynctask.UploadImageTask;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.model.Feed;
import cn.briletia.tuan.util.BitmapManager;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.util.Utils;
import cn.briletia.tuan.view.MyToast;

import java.io.File;

/**
 * Posts a status: a text, optionally a photo (scaled down, then sent to the server first), synced
 * to the chosen networks.
 */
public class StatusUploadActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_IMAGE = 1;
	private static final int MAX_LENGTH = 140;
	private EditText etDesc;
	private ImageView ivImg;
	private SNSChooseAdapter snsAdapter;
	/**
	 * Set only after a picture has been saved; null means the status is sent as text only.
	 */
	private File img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv = (ListView) findViewById(R.id.lv_sns);
		snsAdapter = new SNSChooseAdapter(this, GlobalValue.getSNSProfile());
		lv.setAdapter(snsAdapter);
		Utils.setListViewHeightBasedOnChildren(lv);
	}

	@Override
	protected int getLayout() {
		return R.layout.status_upload_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		etDesc = (EditText) findViewById(R.id.et_desc);
		ivImg = (ImageView) findViewById(R.id.iv_img);
		findViewById(R.id.bt_img).setOnClickListener(this);
		// Every view here except bt_img sends the status.
		btTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_img) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "选择图片"), REQUEST_IMAGE);
			return;
		}
		// Trimmed first, so text of only whitespace counts as empty; "  hi " counts as 2
		// characters.
		final String text = etDesc.getText().toString().trim();
		// 140 characters pass and 141 are refused, as is an empty text.
		if (text.length() == 0 || text.length() > MAX_LENGTH) {
			MyToast.makeText(this, "状态需要1到140个字").show();
		} else if (img == null) {
			upload(text, null);
		} else {
			final UploadImageTask task = new UploadImageTask(this, img);
			// -1 shows an upload-failed message; the success handler does not run then, so no
			// status is sent.
			task.setCodeMsg(-1, "图片上传失败");
			task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
				public void process(Object para) {
					// Runs after the picture is on the server, so the feed carries its URL.
					upload(text, task.getUrl());
				}
			});
			task.execute();
		}
	}

	private void upload(String text, String url) {
		// url is null for a text-only status; the networks are those checked at the moment of
		// sending.
		StatusUploadTask task = new StatusUploadTask(this, new Feed(text, url, snsAdapter.getSnsChecked(), true));
		task.setCodeMsg(1, "发送成功");
		task.setOnExecuteSuccessHandler(new MethodHandler<Object>() {
			public void process(Object para) {
				// Raises the cached profile's feed count locally before the page closes.
				GlobalValue.getMyProfile().increaseFeedCount();
				finish();
			}
		});
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser leaves any earlier picture in place.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			// Scaled with MAX_STATUS_SCALE before saving, so the reduced picture is the one
			// uploaded.
			Bitmap bm = BitmapManager.getAppropriateBitmap(this, data.getData(), BitmapManager.MAX_STATUS_SCALE)
					.getBitmap();
			if (bm != null) {
				// A fixed file name, so each new pick overwrites the last one.
				img = new File(FileManager.UploadFolder, "status.jpg");
				BitmapManager.saveBitmap(bm, img.getPath());
				ivImg.setImageBitmap(bm);
				ivImg.setVisibility(View.VISIBLE);
			}
		}
	}
}
