/*
 * Damai show categories, each with a display label and an index from 0 to 4; toString returns the
 * label.
 */
package cn.briletia.tuan.model.enumeration;

import java.io.Serializable;

public enum DamaiCategory implements Category, Serializable {
	Concert("演唱会", 0),
	Musicale("音乐会", 1),
	Opera("话剧歌剧", 2),
	Drama("戏曲综艺", 3),
	Other("其他", 4);
	
	public static final int CategoryCount = 4;
	
	DamaiCategory(String s, int i) {
		this.label = s;
		this.index = i;
	}

	private String label;
	private int index;
	
	public String str() {
		return label;
	}
	
	@Override
	public int index() {
		return index;
	}

	@Override
	public String toString() {
		return str();
	}
	
	/**
	 * c must be non-null; matching is exact against the first four labels, and every other string,
	 * including "其他", falls through to Other.
	 */
	public static DamaiCategory getCagetoryByStr(String c) {
		return c.equals(Concert.str()) ? Concert
		      :c.equals(Musicale.str()) ? Musicale
		      :c.equals(Opera.str()) ? Opera
		      :c.equals(Drama.str()) ? Drama
		      :Other; 
	}
}
