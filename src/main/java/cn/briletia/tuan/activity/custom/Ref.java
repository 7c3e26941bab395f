package cn.briletia.tuan.activity.custom;

import android.content.Context;

import cn.briletia.tuan.util.GlobalValue;

/**
 * A resource of this app named as in layouts, "@drawable/icon" or "@+id/name"; v is its id, 0
 * when there is none.
 */
public class Ref {
	public int v;

	public Ref(String s) {
		Context c = GlobalValue.getContext();
		String[] parts = s.replace("@+", "@").substring(1).split("/");
		v = c.getResources().getIdentifier(parts[1], parts[0], c.getPackageName());
	}
}
