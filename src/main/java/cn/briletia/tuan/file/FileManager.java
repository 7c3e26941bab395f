package cn.briletia.tuan.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's folders: on the external storage when there is one, else in the app's own storage.
 */
public class FileManager {
	public static File RootFolder = new File(System.getProperty("java.io.tmpdir"), "tuan");
	public static File UploadFolder = new File(RootFolder, "upload");

	public static void init(Context context) {
		File root = context.getExternalFilesDir(null);
		RootFolder = root != null ? root : context.getFilesDir();
		UploadFolder = getFolder("upload");
	}

	/**
	 * A folder under the root, made when missing.
	 */
	public static File getFolder(String name) {
		File f = new File(RootFolder, name);
		f.mkdirs();
		return f;
	}

	/**
	 * Null for a null or missing file.
	 */
	public static String readFileContent(File file) {
		if (file == null || !file.exists())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out, Long.MAX_VALUE);
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes through a temporary file, so a broken download leaves no file behind. More than max
	 * bytes fails.
	 */
	public static void writeFile(File file, InputStream is, long max) throws IOException {
		File tmp = new File(file.getPath() + ".tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		try {
			copy(is, out, max);
		} catch (IOException e) {
			out.close();
			tmp.delete();
			throw e;
		}
		out.close();
		if (!tmp.renameTo(file))
			throw new IOException("Cannot write " + file);
	}

	/**
	 * More than max bytes fails.
	 */
	public static void copy(InputStream in, java.io.OutputStream out, long max) throws IOException {
		byte[] buffer = new byte[4096];
		long total = 0;
		int len;
		while ((len = in.read(buffer)) > 0) {
			total += len;
			if (total > max)
				throw new IOException("Larger than " + max);
			out.write(buffer, 0, len);
		}
	}

	/**
	 * A file name made from a url.
	 */
	public static String getFileName(String url) {
		return Integer.toHexString(url.hashCode()) + "_" + url.length();
	}
}
