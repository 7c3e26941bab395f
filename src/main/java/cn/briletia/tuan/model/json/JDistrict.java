/*
 * Serializable district entry with id, name, weight and coordinates.
 */
package cn.briletia.tuan.model.json;

import java.io.Serializable;

public class JDistrict implements Serializable {
	public int id;
	public String name;
	public int weight;
	public double longitude;
	public double latitude;
}
