/*
 * Maps relationship-status labels to Condition constants with indexes 0 to 4, with none at index
 * -1 as the result for anything that does not match.
 */
package cn.briletia.tuan.model.enumeration;

import java.util.ArrayList;
import java.util.List;

public enum Condition {
	none       ("", -1),

	unknown    ("保密", 0),
	single     ("单身", 1),
	inlove     ("恋爱中", 2),
	married    ("已婚", 3),
	bachelorhood ("独身主义", 4);

	/**
	 * Holds the five real states in index order, excluding none, so a position in the list equals
	 * that constant's index().
	 */
	private static List<Condition> list = new ArrayList<Condition>();
	static{
		list.add(unknown);
		list.add(single);
		list.add(inlove);
		list.add(married);
		list.add(bachelorhood);
	}
	
	private String label;
	private int index;

	Condition(String label, int index) {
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
	 * Exact label match, e.g. "已婚" gives married; null gives none without throwing.
	 */
	public static Condition getStatus(String value){
		if(value == null)
			return none;
		if(value.equals(unknown.str()))
			return unknown;
		if(value.equals(single.str()))
			return single;
		if(value.equals(inlove.str()))
			return inlove;
		if(value.equals(married.str()))
			return married;
		if(value.equals(bachelorhood.str()))
			return bachelorhood;
		return none;
	}

	public static List<Condition> getStatusList(){
		return list;
	}

	@Override
	public String toString() {
		return label;
	}
}
