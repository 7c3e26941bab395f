package cn.briletia.tuan.activity.custom;

import android.view.ViewGroup;

/**
 * A width or height: fill_parent, match_parent, wrap_content or a number of pixels.
 */
public class MyLayout extends MyEnum {

	public MyLayout(String s) {
		super(s);
	}

	@Override
	protected Integer getValue(String s) {
		if (s.equals("fill_parent") || s.equals("match_parent"))
			return ViewGroup.LayoutParams.FILL_PARENT;
		if (s.equals("wrap_content"))
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		return Integer.parseInt(s.replaceAll("[a-z]", ""));
	}
}
