/*
 * Full event record adding counts, large poster, coordinates and description to the base event
 * summary; price and tel carry @Optional.
 */
package cn.briletia.tuan.model.json;

public class JDoubanActivity extends JBaseDoubanActivity {

	public int todo;
	public int done;
	public String lposter_url;
	public double longitude;
	public double latitude;
	public String introduction;
	public int interestedcount;
	public int attendeecount;
	public String area_name;
	public int comment_count;
	public String poster_url;
	@Optional
	public String price;
	@Optional
	public String tel;

	public JDoubanActivity() {
		super();
	}

	/**
	 * Copies all eight base summary fields from ma; the detail fields stay at their defaults.
	 */
	public JDoubanActivity(JBaseDoubanActivity ma) {
		super();
		super.source = ma.source;
		super.event_type = ma.event_type;
		super.event_id = ma.event_id;
		super.endtime = ma.endtime;
		super.starttime = ma.starttime;
		super.sposter_url = ma.sposter_url;
		super.address = ma.address;
		super.event_name = ma.event_name;

	}
}
