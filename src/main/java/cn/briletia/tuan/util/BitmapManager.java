/*
 * Decodes an image from a content Uri at a power-of-two sample size so that its pixel count stays
 * within a given limit, and saves bitmaps as JPEG at a fixed quality. getAppropriateBitmap opens
 * the Uri twice: the first pass reads only the image bounds, and the second decodes pixels at the
 * chosen sample size. It returns the bitmap together with that sample size.
 */
package cn.briletia.tuan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapManager {

	/**
	 * JPEG quality passed to Bitmap.compress in saveBitmap, on its 0 to 100 scale.
	 */
	public static final int compressRatio = 60;									// 压缩比率

	public static final int MAX_FILE_SIZE = 102400;								// 上传限制
	/**
	 * 65536 pixels equals 256 × 256.
	 */
	public static final int MAX_HEAD_SCALE = 65536;								// 压缩后最大像素数目
	/**
	 * 589824 pixels equals 768 × 768.
	 */
	public static final int MAX_STATUS_SCALE = 589824;							// 压缩后最大像素数目

	public static class CompressedBitmap {
		private Bitmap compressedBitmap;
		private int sampleSize;
		public CompressedBitmap(Bitmap bt, int sample) {
			this.compressedBitmap = bt;
			this.sampleSize = sample;
		}
		public Bitmap getBitmap() {
			return compressedBitmap;
		}
		public int getSampleSize() {
			return sampleSize;
		}
	}
	public static CompressedBitmap getAppropriateBitmap(Context context, Uri uri, int maxScale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) { }
		int realWidth = opts.outWidth;
		int realHeight = opts.outHeight;
		int realSize = realWidth * realHeight;
		// Example with a 1000 × 1000 image (1,000,000 pixels) and maxScale 65536: the limit grows
		// to 262144 and then 1048576 while the sample size goes to 2 and then 4, so the decode is
		// about 250 × 250, which is 62500 pixels.
		int sampleSize = 1;
		// each doubling of the sample size divides the pixel count by four
		while (realSize > maxScale) {
			sampleSize = sampleSize << 1;
			maxScale = maxScale << 2;
		}

		// The same options are reused for the real decode, and the stream is reopened because the
		// first decode consumed it.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = null;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) { }

		// If opening or decoding fails, the exception is ignored and the wrapper holds a null
		// bitmap.
		return new CompressedBitmap(bitmap, sampleSize);
	}

	public static void saveBitmap(Bitmap bm, String path) {
		File img = new File(path);
		try
		{
			FileOutputStream fOut = new FileOutputStream(img);
			// Any exception while writing is caught and dropped, so the caller gets no signal when
			// the save fails.
			bm.compress(Bitmap.CompressFormat.JPEG, compressRatio, fOut);
			fOut.flush();
			fOut.close();
			// The logged size is in whole kilobytes because of integer division.
			LogUtils.Logd(LogTag.IO, "Save Bitmap, Size:" + img.length() / 1024 + ", Path:" + path);
		} catch (Exception e) {  }
	}

}
