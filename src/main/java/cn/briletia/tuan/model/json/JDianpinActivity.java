/*
 * Full shop record built on the base shop summary, adding area, counts, three scores and a comment
 * array. Its constructors promote either a bare summary or a JSimpleDianpinActivity into this form
 * by copying fields.
 */
package cn.briletia.tuan.model.json;

public class JDianpinActivity extends JBaseDianpinActivity {
    public int area;
    public String area_name;
    public int todo;
    public int done;
    public String city;
    public String landmark;
    public String address;
    public String hours;
    public String tel;
    public String description;
    public String businfo;
    public String branch_url;
    public String discount_url;
    public int view_count;
    public int stow_count;
    public int month_count;
    public int week_count;
    public int comment_count;
    public int score1;
    public int score2;
    public int score3;
    public JDianpinComment[] comments;

    public JDianpinActivity() {
    }

    /**
     * Copies the eight summary fields shared with the base class; source and every detail field
     * keep their defaults, null or 0.
     */
    public JDianpinActivity(JBaseDianpinActivity jbd) {
        super.shop_id = jbd.shop_id;
        super.name = jbd.name;
        super.image_url = jbd.image_url;
        super.tags = jbd.tags;
        super.starlevel = jbd.starlevel;
        super.averagecost = jbd.averagecost;
        super.longitude = jbd.longitude;
        super.latitude = jbd.latitude;
    }

    /**
     * Same eight summary fields, plus address, phone, the three scores and description from the
     * simpler record; source is still not copied.
     */
    public JDianpinActivity(JSimpleDianpinActivity jbd) {
        super.shop_id = jbd.shop_id;
        super.name = jbd.name;
        super.image_url = jbd.image_url;
        super.tags = jbd.tags;
        super.starlevel = jbd.starlevel;
        super.averagecost = jbd.averagecost;
        super.longitude = jbd.longitude;
        super.latitude = jbd.latitude;
        this.address = jbd.address;
        this.tel = jbd.tel;
        this.score1 = jbd.score1;
        this.score2 = jbd.score2;
        this.score3 = jbd.score3;
        this.description = jbd.description;
    }
}
