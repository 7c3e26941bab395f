/*
 * Date helpers around shared static formats; the comparisons build a Calendar for each Date in the
 * default time zone and compare its fields, so results follow the device's zone.
 */
package cn.briletia.tuan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared formats. SimpleDateFormat is not thread safe, so callers on other threads lock the
 * format they use.
 */
public class DateUtil {
	public static final SimpleDateFormat yyyyMMddHHmmssS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
	public static final SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat yyyyMMddHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat MMddHHmm = new SimpleDateFormat("MM-dd HH:mm");
	public static final SimpleDateFormat MMdd = new SimpleDateFormat("MM-dd");
	public static final SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");

	/**
	 * Ordered from Sunday because Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7.
	 */
	private static final String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String getWeekDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Subtracting 1 maps DAY_OF_WEEK 1 to 7 onto indexes 0 to 6; a Sunday gives 1 - 1 = 0, the
		// first entry.
		return weekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static boolean isSameDay(Date d1, Date d2) {
		// The year check is needed because the day of year repeats: the first of January in any
		// two years both give 1.
		return isSameYear(d1, d2) && get(d1, Calendar.DAY_OF_YEAR) == get(d2, Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameYear(Date d1, Date d2) {
		return get(d1, Calendar.YEAR) == get(d2, Calendar.YEAR);
	}

	private static int get(Date d, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(field);
	}
}
