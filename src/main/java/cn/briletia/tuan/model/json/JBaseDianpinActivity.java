/*
 * JMActivity subtype with a shop's summary fields; both JDianpinActivity constructors copy every
 * field here except source.
 */
package cn.briletia.tuan.model.json;

public class JBaseDianpinActivity extends JMActivity {
    public String source;
    public int shop_id;
    public String image_url;
    public String name;
    public String tags;
    public int starlevel;
    public int averagecost;
    public double longitude;
    public double latitude;
}
