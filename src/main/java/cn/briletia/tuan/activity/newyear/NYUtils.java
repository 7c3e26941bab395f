package cn.briletia.tuan.activity.newyear;

import java.util.Calendar;

/**
 * The greeting event: from 2-1 to 2-17, New Year's greetings, then Valentine's Day's on 2-14 and
 * the Lantern Festival's after it.
 */
public class NYUtils {
	public static final String NEW_YEAR = "新年";
	public static final String VALENTINE = "情人节";
	public static final String LANTERN = "元宵节";

	public static boolean isNYVisible() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.MONTH) == Calendar.FEBRUARY && c.get(Calendar.DAY_OF_MONTH) <= 17;
	}

	/**
	 * The kind of the day; New Year's outside the event.
	 */
	public static String getCurNYType() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if (!isNYVisible() || day < 14)
			return NEW_YEAR;
		return day == 14 ? VALENTINE : LANTERN;
	}

	/**
	 * The group of greeting texts for a kind of picture: 0 New Year (and its kinds), 1 Valentine's
	 * Day, 2 Lantern Festival. Null stands for the kind of the day.
	 */
	public static int getNYTypeIndex(String type) {
		if (type == null)
			type = getCurNYType();
		return type.equals(VALENTINE) ? 1 : type.equals(LANTERN) ? 2 : 0;
	}
}
