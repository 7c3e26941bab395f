/*
 * Wraps the server's picture lists and picks the urls for a kind name. A static NYTypes tree
 * offers New Year with three subkinds, plus two kinds without children.
 */
package cn.briletia.tuan.activity.newyear;

import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.model.json.JNewYearImg;
import cn.briletia.tuan.model.json.JNewYearImgs;
import cn.briletia.tuan.property.Property;

/**
 * The greeting pictures by kind: New Year's (all, or its happy, funny or lovely ones),
 * Valentine's Day's and the Lantern Festival's.
 */
public class NewYearImgs {
	private static final String HAPPY = "恭喜";
	private static final String FUNNY = "搞笑";
	private static final String LOVELY = "可爱";
	/**
	 * The last two groups have no children, so NYTypes returns the group itself and its name
	 * selects the list.
	 */
	private static final NYTypes types = new NYTypes(new String[] { NYUtils.NEW_YEAR, NYUtils.VALENTINE,
			NYUtils.LANTERN }, new String[][] { { HAPPY, FUNNY, LOVELY }, {}, {} });
	private JNewYearImgs imgs;

	public static class NYImg {
		public String lUrl;

		public NYImg(String lUrl) {
			this.lUrl = lUrl;
		}
	}

	public NewYearImgs(JNewYearImgs imgs) {
		this.imgs = imgs;
	}

	public static ExpandListChoiceActivity.ExpandListData<Property, Property> getTypes() {
		return types;
	}

	public NYImg[] getImgs(String typeName) {
		// A missing new_year part becomes an empty JNewYearImg, so the field reads below do not
		// throw.
		JNewYearImg ny = imgs.new_year == null ? new JNewYearImg() : imgs.new_year;
		// A name matching none of these, including NYUtils.NEW_YEAR, falls through to ny.getAll().
		String[] urls = typeName.equals(HAPPY) ? ny.happy : typeName.equals(FUNNY) ? ny.funny
				: typeName.equals(LOVELY) ? ny.lovely : typeName.equals(NYUtils.VALENTINE) ? imgs.v
						: typeName.equals(NYUtils.LANTERN) ? imgs.lantern : ny.getAll();
		// A null list yields an empty array rather than null.
		NYImg[] res = new NYImg[urls == null ? 0 : urls.length];
		for (int i = 0; i < res.length; i++)
			res[i] = new NYImg(urls[i]);
		return res;
	}
}
