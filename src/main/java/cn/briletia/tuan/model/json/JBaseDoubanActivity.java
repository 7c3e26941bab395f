/*
 * JMActivity subtype with an event's summary fields, all of which JDoubanActivity's copy
 * constructor transfers.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JBaseDoubanActivity extends JMActivity {
    public Date starttime;
    public Date endtime;
    public String address;
    public int event_id;
    public String event_type;
    public String source;
    public String sposter_url;
    public String event_name;
}
