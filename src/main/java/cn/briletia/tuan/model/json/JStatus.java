/*
 * Status post with location, activity reference (atype, aid defaulting to 0), text, link, times
 * and thumbnail.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JStatus {
	public String _id;
	public JLoc loc;
	public String atype;
	public String title;
	public String desc;
	public String url;
	public Date lasttime;
	public Date ctime;
	public int aid=0;
	public String thumbnail_pic;
	@Optional
	public int comment_count;
}
