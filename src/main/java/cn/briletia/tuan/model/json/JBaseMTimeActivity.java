/*
 * JMActivity subtype with a movie's summary fields; both JMTimeActivity constructors copy every
 * one of them.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JBaseMTimeActivity extends JMActivity {
	public String source;
	public String type;
	public int movie_id;
	public String movie_name;
	public String simage_url;
	public double douban_score;
	public String[] actor;
	public String[] director;
	public Date issue_time;
	public int flag;
}
