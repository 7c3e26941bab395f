/*
 * Loads the picture at extra_url into the image view. The title's right button saves it as a file
 * ending in .jpg in the app's pictures folder.
 */
package cn.briletia.tuan.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.briletia.tuan.R;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.file.ImageBuffer;
import cn.briletia.tuan.util.BitmapManager;
import cn.briletia.tuan.view.AsyncImageView;
import cn.briletia.tuan.view.MyToast;

import java.io.File;

/**
 * A picture full size; it can be saved to the phone under extra_filename, or a name made from its
 * url.
 */
public class PictureOperateActivity extends BaseActivity implements View.OnClickListener {
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("extra_url");
		((AsyncImageView) findViewById(R.id.async_iv)).setImageUrlAndLoad(url);
	}

	@Override
	protected int getLayout() {
		return R.layout.picture_operate_activity;
	}

	@Override
	protected void initElement() {
		super.initElement();
		btTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The buffer only has the bitmap once the view has loaded it; until then the save is
		// refused with a notice.
		Bitmap bm = ImageBuffer.readImg(url);
		if (bm == null) {
			MyToast.makeText(this, "图片还没有载入").show();
			return;
		}
		String name = getIntent().getStringExtra("extra_filename");
		// Example: extra_filename "poster" saves as poster.jpg in the pictures folder; without
		// that extra, the name comes from the url.
		File file = new File(FileManager.getFolder("pictures"), (name != null ? name : FileManager.getFileName(url))
				+ ".jpg");
		BitmapManager.saveBitmap(bm, file.getPath());
		MyToast.makeText(this, "已保存到" + file.getPath()).show();
	}
}
