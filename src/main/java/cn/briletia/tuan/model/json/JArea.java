/*
 * Serializable area record pairing an id and name with its JDistrict entries.
 */
package cn.briletia.tuan.model.json;

import java.io.Serializable;

public class JArea implements Serializable {
	public int id;
	public String name;
	public JDistrict[] districts;
}
