/*
 * Full movie record extending the base movie summary with reviews, images, counts and a per-cinema
 * schedule. Two constructors build it from either a plain summary or a JMTimeCurShowingMovie,
 * copying the ten summary fields in the same order.
 */
package cn.briletia.tuan.model.json;

public class JMTimeActivity extends JBaseMTimeActivity {
    public String douban_good_review;
    public String douban_bad_review;
    public String douban_good_review_title;
    public String douban_bad_review_title;
    public String duration;
    public String description;
    public String mimage_url;
    public String limage_url;
    public String edition;
    public int todo;
    public int done;
    public int interested_count;
    public int collected_count;
    public int comment_count;
    public JMTimeCinemaSchedule[] cinema_schedule_new;
    @Optional
    public String preview_url;

    public JMTimeActivity() {
        super();
    }

    /**
     * Copies the ten summary fields; the review, count and schedule fields stay at their defaults.
     */
    public JMTimeActivity(JBaseMTimeActivity jbm) {
        super();
        super.actor = jbm.actor;
        super.director = jbm.director;
        super.douban_score = jbm.douban_score;
        super.flag = jbm.flag;
        super.issue_time = jbm.issue_time;
        super.movie_id = jbm.movie_id;
        super.movie_name = jbm.movie_name;
        super.simage_url = jbm.simage_url;
        super.source = jbm.source;
        super.type = jbm.type;
    }

    /**
     * Same ten fields, plus the showing movie's schedule array, which is shared by reference
     * rather than copied, as cinema_schedule_new.
     */
    public JMTimeActivity(JMTimeCurShowingMovie jm) {
        super();
        super.actor = jm.actor;
        super.director = jm.director;
        super.douban_score = jm.douban_score;
        super.flag = jm.flag;
        super.issue_time = jm.issue_time;
        super.movie_id = jm.movie_id;
        super.movie_name = jm.movie_name;
        super.simage_url = jm.simage_url;
        super.source = jm.source;
        super.type = jm.type;

        this.cinema_schedule_new = jm.schedule;
    }


}
