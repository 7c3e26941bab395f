/*
 * Full user profile extending JBaseProfile with personal details, SNS binding and follow, feed and
 * comment counts; most extras are @Optional.
 */
package cn.briletia.tuan.model.json;

public class JProfile extends JBaseProfile {
    public String status;
    public String age;
    public String xingzuo;
    public String city;
    @Optional
    public double longitude = -1;
    @Optional
    public double latitude = -1;
    @Optional
    public JSNSProfile sns_binding;
    @Optional
    public String interval;

    public int relationship = -1;

    @Optional
    public int followed_new_count;
    @Optional
    public int followed_count;
    @Optional
    public int follow_count;
    @Optional
    public int feed_count;
    @Optional
    public int comment_count;
}
