/*
 * A distance choice for the Property interface: toString shows the name, while getValue returns
 * the Integer value.
 */
package cn.briletia.tuan.property.dianping;

import cn.briletia.tuan.property.Property;

/**
 * A radius in metres around the current location.
 */
public class Distance implements Property {
	private static final long serialVersionUID = 1L;
	private String name;
	private Integer value;

	public Distance(String name, Integer value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Declared as Integer, narrowing the Object return that Property declares.
	 */
	public Integer getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name;
	}
}
