/*
 * Turns a layout gravity string into Android Gravity flags. MyEnum's constructor calls getValue,
 * which ORs together the flag of each known name; the table is static, so it is filled before that
 * call.
 */
package cn.briletia.tuan.activity.custom;

import android.view.Gravity;

import java.util.HashMap;

/**
 * Gravity names joined by '|', e.g. "left|center_vertical".
 */
public class MyGravity extends MyEnum {
	private static HashMap<String, Integer> StrToAttr = new HashMap<String, Integer>();
	static {
		StrToAttr.put("top", Gravity.TOP);
		StrToAttr.put("bottom", Gravity.BOTTOM);
		StrToAttr.put("left", Gravity.LEFT);
		StrToAttr.put("right", Gravity.RIGHT);
		StrToAttr.put("center", Gravity.CENTER);
		StrToAttr.put("center_vertical", Gravity.CENTER_VERTICAL);
		StrToAttr.put("center_horizontal", Gravity.CENTER_HORIZONTAL);
	}

	public MyGravity(String s) {
		super(s);
	}

	@Override
	protected Integer getValue(String s) {
		// Starting at 0 means unknown names or an empty string add nothing; "left|center_vertical"
		// gives Gravity.LEFT | Gravity.CENTER_VERTICAL.
		int g = 0;
		for (String name : s.split("\\|"))
			if (StrToAttr.containsKey(name.trim()))
				g |= StrToAttr.get(name.trim());
		return g;
	}
}
