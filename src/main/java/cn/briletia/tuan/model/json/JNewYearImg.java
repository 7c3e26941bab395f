/*
 * Holds three string groups and joins them on request.
 */
package cn.briletia.tuan.model.json;

public class JNewYearImg {
	public String[] happy;
	public String[] funny;
	public String[] lovely;

	/**
	 * Joins happy, funny, lovely in that order; any null group yields an empty array. Lengths 2,
	 * 1, 3 give six entries, lovely from index 3.
	 */
	public String[] getAll() {
		String[] ret = new String[0];
		if (happy == null || funny == null || lovely == null) {
			return ret;
		}
		ret = new String[happy.length + funny.length + lovely.length];
		System.arraycopy(happy, 0, ret, 0, happy.length);
		System.arraycopy(funny, 0, ret, happy.length, funny.length);
		System.arraycopy(lovely, 0, ret, happy.length + funny.length,
				lovely.length);
		return ret;
	}
}
