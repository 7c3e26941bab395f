/*
 * Supported social networks, each with a short code, display name, index and drawable icon from R;
 * toString returns the code.
 */
package cn.briletia.tuan.model.enumeration;

import cn.briletia.tuan.R;

import java.util.ArrayList;
import java.util.List;

public enum SNSCategory implements Category {

	qq  ("qq",      "腾讯微博", 1 ,R.drawable.icon_qq),
	/**
	 * Index order differs from declaration order: sn is 0 and qq is 1.
	 */
	sn  ("sn",      "新浪微博", 0 ,R.drawable.icon_sina),
	kx  ("kx",      "开心网",   2 ,R.drawable.icon_kaixin),
	rr  ("rr",      "人人网",   3 ,R.drawable.icon_renren);
	
	public static final int CategoryCount = 4;
	
	private String str;
	private String name;
	private int index;
	private int icon;
	
	SNSCategory(String str, String name, int index, int icon){
		this.str = str;
		this.name = name;
		this.index = index;
		this.icon = icon;
	}

	public String str() {
		return str;
	}
	
	public int getIcon() {
		return icon;
	}
	
	public int index() {
		return index;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Kept in index order sn, qq, kx, rr; getCategoryByIndex scans it and returns the first
	 * constant whose index matches, or null.
	 */
	private static List<SNSCategory> list = new ArrayList<SNSCategory>();
	static{
		list.add(SNSCategory.sn);
		list.add(SNSCategory.qq);
		list.add(SNSCategory.kx);
		list.add(SNSCategory.rr);
	}
	
	public static SNSCategory getCategoryByIndex(int index){
		for(SNSCategory c : list)
			if(c.index() == index)
				return c;
		return null;
	}
	
	/**
	 * Calls equals on the constant's code, so a null name returns null instead of throwing.
	 */
	public static SNSCategory getCategoryByName(String name) {
		return qq.str().equals(name) ? qq
		      :rr.str().equals(name) ? rr
		      :kx.str().equals(name) ? kx
		      :sn.str().equals(name) ? sn
		      :null;
	}
	
	@Override
	public String toString() {
		return str();
	}
}
