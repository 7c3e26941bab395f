/*
 * Feed entry tying a user and JSNSProfile to an activity (atype, aid) with text, status, time and
 * link.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JFeed {
	    public int user_id;
	    public JSNSProfile profile;
	    public String sns;
	    public String atype;
	    public int aid;
	    public String title;
	    public String desc;
	    public int status;
	    public Date ctime;
	    public String url;

}
