/*
 * A sort choice for the Property interface; toString gives the name so an adapter shows the label,
 * and getValue returns the string.
 */
package cn.briletia.tuan.property.dianping;

import cn.briletia.tuan.property.Property;

/**
 * value is "where;order".
 */
public class OrderBy implements Property {
	/**
	 * Fixed, so a serialized extra reads back with this class.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	public OrderBy(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name;
	}
}
