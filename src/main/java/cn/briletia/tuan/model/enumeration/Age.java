/*
 * Maps age-range labels onto Age constants with fixed indexes, and keeps an ordered list of the
 * nine real ranges; toString returns the label so a constant can be shown directly.
 */
package cn.briletia.tuan.model.enumeration;

import java.util.ArrayList;
import java.util.List;

public enum Age {
	none   ("", -1),

	age0   ("保密", 0),
	age1   ("10岁以下", 1),
	age2   ("10-18岁", 2),
	age3   ("18-22岁", 3),
	age4   ("22-30岁", 4),
	age5   ("30-40岁", 5),
	age6   ("40-50岁", 6),
	age7   ("50-60岁", 7),
	age8   ("60岁以上", 8);

	/**
	 * Filled once in the static block with age0 through age8 in index order, so a list position
	 * equals that constant's index, and none is never added.
	 */
	private static List<Age> list = new ArrayList<Age>();
	static{
		list.add(age0);
		list.add(age1);
		list.add(age2);
		list.add(age3);
		list.add(age4);
		list.add(age5);
		list.add(age6);
		list.add(age7);
		list.add(age8);
	}

	private String label;
	private int index;

	Age(String label, int index) {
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
	 * Compares the label exactly against each constant in turn, e.g. "18-22岁" returns age3; null
	 * or any unmatched text returns none.
	 */
	public static Age getAge(String value){
		if(value == null || value.equals(Age.none))
			return Age.none;
		if(value.equals(age0.str()))
			return age0;
		if(value.equals(age1.str()))
			return age1;
		if(value.equals(age2.str()))
			return age2;
		if(value.equals(age3.str()))
			return age3;
		if(value.equals(age4.str()))
			return age4;
		if(value.equals(age5.str()))
			return age5;
		if(value.equals(age6.str()))
			return age6;
		if(value.equals(age7.str()))
			return age7;
		if(value.equals(age8.str()))
			return age8;
		return none;
	}

	public static List<Age> getAgeList(){
		return list;
	}

	@Override
	public String toString() {
		return label;
	}
}
