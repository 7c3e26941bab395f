/*
 * One sort option shown as a group, made of a label, a value string and an ordered list of OrderBy
 * children. OrderByChoices reads the child count to decide whether the group expands.
 */
package cn.briletia.tuan.property.dianping;

import cn.briletia.tuan.property.Property;

import java.util.ArrayList;

public class OrderByChoice implements Property{
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;
	/**
	 * Starts empty; children are only added through add, in call order, and get reads them by that
	 * position.
	 */
	private ArrayList<OrderBy> list=new ArrayList<OrderBy>();
	public OrderByChoice(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}
	public String getName() { 
		return name;
	} 
	public String getValue() { 
		return value;
	}
	public int size(){
		return list.size();
	}
	public OrderBy get(int i){
		return list.get(i);
	}
	public void add(OrderBy o){
		list.add(o);
	}
	@Override
	public String toString() {
		return getName();
	}
	
}
