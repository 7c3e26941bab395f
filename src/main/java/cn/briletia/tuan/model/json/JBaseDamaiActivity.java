/*
 * JMActivity subtype with a ticketed show's summary fields, including time strings and
 * coordinates; JDamaiActivity extends it with details.
 */
package cn.briletia.tuan.model.json;

public class JBaseDamaiActivity extends JMActivity {
    public String source;
    public String category;
    public int ticket_id;
    public String show_name;
    public String small_poster_url;
    public String place;
    public String[] time;
    public double longitude;
    public double latitude;
}
