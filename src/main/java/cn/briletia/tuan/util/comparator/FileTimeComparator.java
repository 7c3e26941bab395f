/*
 * Orders files by last-modified time, most recent first. Files with equal times compare as 0.
 */
package cn.briletia.tuan.util.comparator;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator<File> {

	@Override
	public int compare(File object1, File object2) {
		long time1 = object1.lastModified();
		long time2 = object2.lastModified();
		return time1 > time2 ? -1 : time1 < time2 ? 1 : 0;
	}

}
