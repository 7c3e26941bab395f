/*
 * Groups a JNewYearImg set with string arrays v and lantern.
 */
package cn.briletia.tuan.model.json;

public class JNewYearImgs {
	public JNewYearImg new_year;
	public String[] v;
	public String[] lantern;
}
