package cn.briletia.tuan.activity.custom;

import android.graphics.Color;

/**
 * A resource ("@color/my_green") or a colour ("#FF2E9E4F").
 */
public class RefOrInt {
	public boolean isRef;
	public int v;

	public RefOrInt(String s) {
		isRef = s.startsWith("@");
		v = isRef ? new Ref(s).v : Color.parseColor(s);
	}
}
