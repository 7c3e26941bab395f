/*
 * Maps zodiac-sign labels to Constellation constants indexed from 0 (unknown) to 12, with none at
 * -1 as the no-match result. A static list holds the thirteen real values in index order for
 * selection, and toString returns the label so the constants can be shown directly.
 */
package cn.briletia.tuan.model.enumeration;

import java.util.ArrayList;
import java.util.List;

public enum Constellation {
	none            ("", -1),

	unknown         ("保密", 0),//未知
	baiyang         ("白羊座", 1),
	jinniu          ("金牛座", 2),
	shuangzi        ("双子座", 3),
	juxie           ("巨蟹座", 4),
	shizi           ("狮子座", 5),
	chunv           ("处女座", 6),
	tianping        ("天秤座", 7),
	tianxie         ("天蝎座", 8),
	sheshou         ("射手座", 9),
	mojie           ("摩羯座", 10),
	shuiping        ("水瓶座", 11),
	shuangyu        ("双鱼座", 12);

	/**
	 * Built once at class load; a list position equals index(), e.g. position 5 is shizi, and none
	 * is never added.
	 */
	private static List<Constellation> list = new ArrayList<Constellation>();
	static{
		list.add(unknown);
		list.add(baiyang);
		list.add(jinniu);
		list.add(shuangzi);
		list.add(juxie);
		list.add(shizi);
		list.add(chunv);
		list.add(tianping);
		list.add(tianxie);
		list.add(sheshou);
		list.add(mojie);
		list.add(shuiping);
		list.add(shuangyu);
	}

	private String label;
	private int index;

	Constellation(String label, int index) {
		this.label = label;
		this.index = index;
	}

	public String str() {
		return label;
	}

	public int index() {
		return index;
	}
	
	/**
	 * Compares the label against each constant in declaration order and returns the first exact
	 * match, e.g. "天秤座" yields tianping; null or any other text yields none.
	 */
	public static Constellation getConstellation(String value){
		if(value == null ||  value.equals(none))
			return none;
		if(value.equals(unknown.str()))
			return unknown;
		if(value.equals(baiyang.str()))
			return baiyang;
		if(value.equals(jinniu.str()))
			return jinniu;
		if(value.equals(shuangzi.str()))
			return shuangzi;
		if(value.equals(juxie.str()))
			return juxie;
		if(value.equals(shizi.str()))
			return shizi;
		if(value.equals(chunv.str()))
			return chunv;
		if(value.equals(tianping.str()))
			return tianping;
		if(value.equals(tianxie.str()))
			return tianxie;
		if(value.equals(sheshou.str()))
			return sheshou;
		if(value.equals(mojie.str()))
			return mojie;
		if(value.equals(shuiping.str()))
			return shuiping;
		if(value.equals(shuangyu.str()))
			return shuangyu;
		return none;
	}

	public static List<Constellation> getConstellationList(){
		return list;
	}

	@Override
	public String toString() {
		return label;
	}
}
