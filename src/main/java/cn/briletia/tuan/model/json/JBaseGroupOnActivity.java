/*
 * JMActivity subtype with a deal's summary fields; in JSONUtils, @Optional on la and lo only
 * suppresses error logging.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JBaseGroupOnActivity extends JMActivity {
	public String title;
	public String info_url;
	public double currentPrice;
	public double origPrice;
	public String pic_url;
	public int dealid;
	public Date expireTime;
	public String sitename;
	@Optional
	public double la;
	@Optional
	public double lo;
}
