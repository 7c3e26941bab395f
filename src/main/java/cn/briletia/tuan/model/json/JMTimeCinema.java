/*
 * Cinema detail record extending JBaseCinema with discount, route, contact, description and the
 * movies it shows.
 */
package cn.briletia.tuan.model.json;

public class JMTimeCinema extends JBaseCinema {
	public String discount;
	public String route;
	public String area;
	public String tel;
	public String image_url;
	public String cinema_description;
	public String condition;
	public JMTimeCurShowingMovie[] movies;
	
	public JMTimeCinema() {
		
	}
	
	/**
	 * Copies all eight JBaseCinema fields from cinema; the detail fields remain null.
	 */
	public JMTimeCinema(JBaseCinema cinema) {
		super.cinema_name = cinema.cinema_name;
		super.cinema_id = cinema.cinema_id;
		super.address = cinema.address;
		super.longitude = cinema.longitude;
		super.latitude = cinema.latitude;
		super.score = cinema.score;
		super.business_hour = cinema.business_hour;
		super.district = cinema.district;
	}
}
