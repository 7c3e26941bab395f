/*
 * Detail form of a ticketed show, adding counts, location, price and phone arrays, description and
 * seat-map link.
 */
package cn.briletia.tuan.model.json;

public class JDamaiActivity extends JBaseDamaiActivity {
	public int done;
	public int todo;
	public String type;
	public String city;
	public String address;
	public String poster_url;
	public String[] price;
	public String[] tel;
	public String show_description;
	public String seat_map_url;
	public int comment_count;
}
