/*
 * Maps the words visible, invisible and gone to View constants via MyEnum.
 */
package cn.briletia.tuan.activity.custom;

import android.view.View;

import java.util.HashMap;

public class MyVisibility extends MyEnum {
	private static HashMap<String, Integer> StrToAttr = new HashMap<String, Integer>();
	static {
		StrToAttr.put("visible", View.VISIBLE);
		StrToAttr.put("invisible", View.INVISIBLE);
		StrToAttr.put("gone", View.GONE);
	}

	public MyVisibility(String s) {
		super(s);
	}

	@Override
	protected Integer getValue(String s) {
		// Any other word gives null, which getV turns into 0, equal to View.VISIBLE.
		return StrToAttr.get(s);
	}
}
