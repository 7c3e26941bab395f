package cn.briletia.tuan.file;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Small named text files, such as the logs, kept in the briletia folder.
 */
public class BriletiaManager {

	public static File getFileByName(String name) {
		return new File(FileManager.getFolder("briletia"), name);
	}

	public static void writeFileByName(String name, String content) {
		try {
			FileManager.writeFile(getFileByName(name), new ByteArrayInputStream(content.getBytes("UTF-8")), Long.MAX_VALUE);
		} catch (IOException e) {
		}
	}
}
