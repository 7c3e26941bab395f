/*
 * Gender labels mapped to man (0) and woman (1), with none (-1) as the no-match result; the static
 * list holds only man and woman.
 */
package cn.briletia.tuan.model.enumeration;

import java.util.ArrayList;
import java.util.List;

public enum Sex {

	none ("", -1),
	
	man  ("男", 0),
	woman("女", 1);
	
	private static List<Sex> list = new ArrayList<Sex>();
	static{
		list.add(man);
		list.add(woman);
	}
	
	private String label;
	private int index;

	Sex(String label, int index) {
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
	 * Null or any label other than "男" or "女" yields none.
	 */
	public static Sex getSexByStr(String value){
		return value != null && !value.equals(none) ? value.equals(man.str()) ? man :
			        value.equals(woman.str()) ? woman : none : none;
	}

	public static List<Sex> getSexList(){
		return list;
	}
	
	@Override
	public String toString() {
		return label;
	}

}
