package cn.briletia.tuan.file;

import cn.briletia.tuan.util.DateUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The splash images. The server names the images valid today; the daily fetch stamps each with
 * the day it was last named, and the splash shows those of the last fetch.
 */
public class DownloadManager {

	/**
	 * flowRate caps one image at flowRate * 100 KB.
	 */
	public static void writeFile(String url, InputStream is, int flowRate) throws IOException {
		FileManager.writeFile(getFile(url), is, flowRate * 100 * 1024L);
	}

	/**
	 * The file for url, stamped with today when it is kept already.
	 */
	public static File getFile(String url) {
		File f = new File(FileManager.getFolder("loading"), FileManager.getFileName(url));
		if (f.exists())
			f.setLastModified(System.currentTimeMillis());
		return f;
	}

	/**
	 * The images stamped on the day of the last fetch, which names them all; the fetch of a new
	 * day runs after the splash is chosen.
	 */
	public static List<File> getLoadingImgsForToday() {
		List<File> list = new ArrayList<File>();
		File[] files = FileManager.getFolder("loading").listFiles();
		long last = 0;
		if (files != null) {
			for (File f : files)
				if (!f.getName().endsWith(".tmp"))
					last = Math.max(last, f.lastModified());
			for (File f : files)
				if (!f.getName().endsWith(".tmp") && DateUtil.isSameDay(new Date(last), new Date(f.lastModified())))
					list.add(f);
		}
		return list;
	}
}
