/*
 * A cuisine choice whose one name is both the label shown through toString and the value that
 * getValue returns.
 */
package cn.briletia.tuan.property.dianping;

import cn.briletia.tuan.property.Property;

public class CookStyle implements Property {
	private static final long serialVersionUID = 1L;
	private String name;

	public CookStyle(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
