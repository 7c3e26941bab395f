/*
 * Public-field cinema summary with name, id, address, coordinates, score, hours and district,
 * which JMTimeCinema copies.
 */
package cn.briletia.tuan.model.json;

public class JBaseCinema {
	public String cinema_name;
	public int cinema_id;
	public String address;
	public double longitude;
	public double latitude;
	public double score;
	public String business_hour;
	public String district;
}
