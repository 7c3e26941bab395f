/*
 * Maps string labels to model classes and creates empty instances of them by reflection. A static
 * registry is filled once at class load; getClassByLabel looks a label up and logs unknown ones,
 * and buildInstanceByLabel uses that lookup to call the no-argument constructor.
 */
package cn.briletia.tuan.model.json;

import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class JSONModelFactory {
    // labels for source
    public static final String JSON_DIANPIN = "shop";
    public static final String JSON_MTIME = "movie";
    public static final String JSON_DOUBAN = "activity";
    public static final String JSON_DAMAI = "ticket";
    public static final String JSON_GROUPON = "groupon";
    // labels for secondary json
    public static final String LABEL_COMMENT = "JDianpinComment";
    public static final String LABEL_CINEMA_SCHEDULE = "JMTimeCinemaSchedule";
    public static final String LABEL_CURSHOWING = "JMTimeCurShowingMovie";
    public static final String LABEL_DAYTIME = "JDayTimeFee";
    public static final String LABEL_MTIME_TIMEFEE = "JTimeFee";
    public static final String LABEL_GROUP_LOC = "JGroupLoc";

    public static final String LABEL_DISTRICTS = "JDistrict";
    public static final String LABEL_SNS_PROFILE = "JSNSProfile";

    // other labels
    public static final String JSON_SOURCE = "source";

    /**
     * Public and mutable, so entries other code puts here are seen by both lookups. Keys are the
     * labels above; values are raw Class objects.
     */
    public static final Map<String, Class> labelToClass = new HashMap<String, Class>();

    static {
        labelToClass.put(JSON_DOUBAN, JDoubanActivity.class);
        labelToClass.put(JSON_MTIME, JMTimeActivity.class);
        labelToClass.put(JSON_DAMAI, JDamaiActivity.class);
        labelToClass.put(JSON_DIANPIN, JDianpinActivity.class);

        labelToClass.put(LABEL_COMMENT, JDianpinComment.class);
        labelToClass.put(LABEL_CURSHOWING, JMTimeCurShowingMovie.class);
        labelToClass.put(LABEL_DAYTIME, JDayTimeFee.class);
        labelToClass.put(LABEL_CINEMA_SCHEDULE, JMTimeCinemaSchedule.class);
        labelToClass.put(LABEL_GROUP_LOC, JGroupLoc.class);

        labelToClass.put(LABEL_DISTRICTS, JDistrict.class);
        labelToClass.put(LABEL_SNS_PROFILE, JSNSProfile.class);

        labelToClass.put(LABEL_MTIME_TIMEFEE, JTimeFee.class);

    }

    /**
     * Returns the registered class, or null after logging when the label is unknown; a null label
     * also misses, since no null key is ever put.
     */
    public static Class getClassByLabel(String label) {
        Class c = labelToClass.get(label);
        if (c == null) {
            LogUtils.Loge(LogTag.JSONPARSER, "Label: " + label + " is not correct");
        }
        return c;
    }

    /**
     * Returns null for unknown labels instead of throwing; a registered class without an
     * accessible no-argument constructor makes newInstance throw one of the declared exceptions.
     */
    public static Object buildInstanceByLabel(String label) throws IllegalAccessException,
            InstantiationException {
        Class c = getClassByLabel(label);
        return c == null ? null : c.newInstance();
    }
}
