/*
 * Display data for a linked social account: small image URL, name and type.
 */
package cn.briletia.tuan.model.json;

public class JSNSAccount {
	public String small_url;
	public String name;
	public String type;
}
