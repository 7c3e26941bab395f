/*
 * Content sources, each with a request value, an index 0 to 4 and a Chinese display name that
 * toString returns. Lookups go from the value string or from the index back to a constant, and
 * return null when nothing matches.
 */
package cn.briletia.tuan.model.enumeration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum MAType implements Serializable {

	MTime   ("movie", 0   , "电影"),
	Damai   ("ticket", 1  , "演出"),
	Dianpin ("shop", 2    , "美食"),
	GroupOn ("groupon", 3 , "团购"),
	Douban  ("activity", 4, "同城");
	
	public static final int CategoryCount = 5;
	
	private String value;
	private int index;
	private String cnName;

	MAType(String value, int index, String cnName) {
		this.value = value;
		this.index = index;
		this.cnName = cnName;
	}

	public String str() {
		return value;
	}

	public String getCnName() {
		return cnName;
	}
	
	public int getIndex() {
		return index;
	}
	
	@Override
	public String toString() {
		return cnName;
	}

	/**
	 * source must be non-null; exact match on the value string, e.g. "shop" gives Dianpin.
	 */
	public static MAType getMAType(String source) {
		if(source.equals(Damai.str()))
			return Damai;
		else if(source.equals(MTime.str()))
			return MTime;
		else if(source.equals(Dianpin.str()))
			return Dianpin;
		else if(source.equals(GroupOn.str()))
			return GroupOn;
		else if(source.equals(Douban.str()))
			return Douban;
		else
			return null;
	}
	
	/**
	 * e.g. 2 gives Dianpin; anything outside 0 to 4 gives null.
	 */
	public static MAType getMAType(int index) {
		if(index == MTime.getIndex())
			return MTime;
		else if(index == Damai.getIndex())
			return Damai;
		else if(index == Dianpin.getIndex())
			return Dianpin;
		else if(index == GroupOn.getIndex())
			return GroupOn;
		else if(index == Douban.getIndex())
			return Douban;
		else
			return null;
	}
	
	/**
	 * Holds MTime, Damai, Dianpin and GroupOn, in that order, so getMATypes returns those four.
	 */
	private static List<MAType> list = new ArrayList<MAType>();
	static{
		list.add(MTime);
		list.add(Damai);
		list.add(Dianpin);
		list.add(GroupOn);
	}
	public static List<MAType> getMATypes(){
		return list;
	}
}
