/*
 * Map marker data: source label, coordinates, name and id.
 */
package cn.briletia.tuan.model.json;

public class JMapItem {
	public String source;
	public double longitude;
	public double latitude;
	public String name;
	public int id;
}
