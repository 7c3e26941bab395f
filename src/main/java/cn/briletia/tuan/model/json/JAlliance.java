/*
 * Holds a display name, image URL and link as public fields.
 */
package cn.briletia.tuan.model.json;

public class JAlliance {
	public String display_name;
	public String image_url;
	public String url;
}
