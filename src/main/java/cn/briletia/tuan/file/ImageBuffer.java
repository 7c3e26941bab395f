/*
 * Keeps images by url in two places: decoded bitmaps in a soft-reference map, and their bytes as
 * files in the img folder, each named by FileManager.getFileName. readImg looks in memory first,
 * then decodes the file and caches the result. writeFile stores downloaded bytes in that file, and
 * deleteFromMemAndBuf drops both copies.
 */
package cn.briletia.tuan.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.briletia.tuan.model.UrlBitmap;
import cn.briletia.tuan.thread.LoadSameImgThread;
import cn.briletia.tuan.thread.ThreadPool;
import cn.briletia.tuan.util.MethodHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Images by url, in memory and in the img folder. Reading never downloads.
 */
public class ImageBuffer {
	/**
	 * Soft references let the VM reclaim bitmaps when memory runs low. A cleared entry stays in
	 * the map, and the next read decodes the file again.
	 */
	private static Map<String, SoftReference<Bitmap>> mem = new HashMap<String, SoftReference<Bitmap>>();

	public static synchronized Bitmap readImg(String url) {
		if (url == null || url.length() == 0)
			return null;
		SoftReference<Bitmap> ref = mem.get(url);
		Bitmap bm = ref == null ? null : ref.get();
		if (bm == null) {
			File f = getFile(url);
			// A file that does not decode gives null and is not cached, so every later read tries
			// it again.
			if (f.exists() && (bm = BitmapFactory.decodeFile(f.getPath())) != null)
				mem.put(url, new SoftReference<Bitmap>(bm));
		}
		return bm;
	}

	public static void writeFile(String url, InputStream is) throws IOException {
		FileManager.writeFile(getFile(url), is, Long.MAX_VALUE);
	}

	/**
	 * Reads or downloads on the pool; the handler runs on the pool's thread.
	 */
	public static void readSameBitmapAsync(String url, MethodHandler<UrlBitmap> handler) {
		ThreadPool.execute(new LoadSameImgThread(url, handler));
	}

	public static synchronized void deleteFromMemAndBuf(String url) {
		mem.remove(url);
		getFile(url).delete();
	}

	/**
	 * getFolder creates the img folder on each call if it is missing.
	 */
	private static File getFile(String url) {
		return new File(FileManager.getFolder("img"), FileManager.getFileName(url));
	}
}
