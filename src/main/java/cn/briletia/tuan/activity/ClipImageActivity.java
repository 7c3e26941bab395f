/*
 * Plain activity whose onCreate only calls the framework's and sets no content view.
 */
package cn.briletia.tuan.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 剪切图片
 */
public class ClipImageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
