package cn.briletia.tuan.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The server-described pages, kept by url.
 */
public class CustomResBuffer {

	public static void writeFile(String url, InputStream is) throws IOException {
		FileManager.writeFile(getFile(url), is, Long.MAX_VALUE);
	}

	public static File getFile(String url) {
		return new File(FileManager.getFolder("custom"), FileManager.getFileName(url));
	}

	/**
	 * Null when the page is not kept.
	 */
	public static String readFile(String url) {
		return FileManager.readFileContent(getFile(url));
	}
}
