/*
 * Maps a layout scale-type name to ImageView.ScaleType through a static table. It does not extend
 * MyEnum and keeps the ScaleType object rather than a number.
 */
package cn.briletia.tuan.activity.custom;

import android.widget.ImageView;

import java.util.HashMap;

/**
 * An image's scale type by its name in layouts, e.g. "centerCrop".
 */
public class MyScaleType {
	private static HashMap<String, ImageView.ScaleType> StrToAttr = new HashMap<String, ImageView.ScaleType>();
	static {
		StrToAttr.put("center", ImageView.ScaleType.CENTER);
		StrToAttr.put("centerCrop", ImageView.ScaleType.CENTER_CROP);
		StrToAttr.put("centerInside", ImageView.ScaleType.CENTER_INSIDE);
		StrToAttr.put("fitCenter", ImageView.ScaleType.FIT_CENTER);
		StrToAttr.put("fitStart", ImageView.ScaleType.FIT_START);
		StrToAttr.put("fitEnd", ImageView.ScaleType.FIT_END);
		StrToAttr.put("fitXY", ImageView.ScaleType.FIT_XY);
		StrToAttr.put("matrix", ImageView.ScaleType.MATRIX);
	}
	private ImageView.ScaleType scaleType;

	public MyScaleType(String s) {
		// The lookup is case-sensitive and exact, so a name missing from the table, such as
		// "centercrop" or "center_crop", leaves scaleType null, and getScaleType returns null.
		scaleType = StrToAttr.get(s);
	}

	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}
}
