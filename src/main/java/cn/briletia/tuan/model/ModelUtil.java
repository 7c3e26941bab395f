/*
 * Static helpers that turn dates, string arrays and distances into display text for the model
 * classes. The date helpers read the shared DateUtil formatters and week-day lookup, and the
 * relative-time helper compares its input with the current clock at the moment it is called.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class ModelUtil
{
	/**
	 * Joins month-day, week day and hour-minute with single spaces, and returns null for a null
	 * date.
	 */
	public static String getMMddWeekDayHHmm(Date date)
	{
		String str = null;
		if (date == null)
		{
			str = null;
		}
		else
		{
			String min = DateUtil.HHmm.format(date);
			str = DateUtil.MMdd.format(date) + " " + DateUtil.getWeekDay(date)
					+ " " + min;
		}
		return str;
	}

	/**
	 * Same as getMMddWeekDayHHmm without the time part, and also null for a null date.
	 */
	public static String getMMddWeekDay(Date date)
	{
		String str = null;
		if (date == null)
		{
			str = null;
		}
		else
		{
			str = DateUtil.MMdd.format(date) + " "
					+ DateUtil.getWeekDay(date);
		}
		return str;
	}

	public static String getPastStringFromDate(Date date)
	{
		String dis = "";
		if (date == null)
			return dis;
		Date now = new Date();
		// Future dates give a negative difference, so they are clamped to zero and shown as zero
		// seconds ago.
		long sec = (now.getTime() - date.getTime()) / 1000;
		if (sec < 0)
		{
			sec = 0;
		}
		if (sec < 60)
		{
			dis = sec + "秒前";
		}
		else
		{
			// Example: 150 seconds gives min = 2, so the text is a two-minutes-ago string. From 60
			// minutes on, the result is an absolute time instead.
			long min = sec / 60;

			if (min < 60)
			{
				dis = min + "分钟前";
			}
			else
			{
				if (DateUtil.isSameDay(now, date))
				{
					dis = "今天" + DateUtil.HHmm.format(date);
				}
				else
				{
					// Yesterday is found by stepping the current calendar back one day, so the
					// result depends on the device time zone.
					Calendar ca = Calendar.getInstance();
					ca.add(Calendar.DAY_OF_MONTH, -1);
					Date yesterDay = ca.getTime();
					if (DateUtil.isSameDay(yesterDay, date))
					{
						dis = "昨天" + DateUtil.HHmm.format(date);
					}
					else
					{
						if (DateUtil.isSameYear(now, date))
						{
							dis = DateUtil.MMddHHmm.format(date);
						}
						else
						{
							dis = DateUtil.yyyyMMddHHmm.format(date);
						}
					}
				}
			}
		}
		return dis;
	}
	
	public static String getStringFromArray(String[] strs, String breaker)
	{
		// Caps the count at 10000, which in practice joins the whole array.
		return getStringFromArray(strs, breaker, 10000);
	}

	public static String getStringFromArray(String[] strs, String breaker,
			int maxArrayCount)
	{
		String res = "";
		if (strs != null )
		{
			StringBuffer sb = new StringBuffer();
			// At most maxArrayCount elements are joined. A null array, or one that appends
			// nothing, gives an empty string.
			for (int i = 0; i < strs.length && i < maxArrayCount;i++)
			{
				sb.append(strs[i] + breaker);
			}
			if (sb.length() > 0)
				res = sb.substring(0, sb.length() - 1);
		}

		return res;
	}

	public static String getDistanceStr(double dis)
	{
		String res = "";
		if (dis < 1000)
		{
			// Rounds to the nearest metre; for example 456.6 becomes 457. Anything that rounds
			// below 100 shows as the fixed under-100 text.
			int disInt = (int) (dis + 0.5);
			if (disInt < 100)
			{
				res = "<100米";
			}
			else
			{
				res = disInt + "米";
			}
		}
		else if (dis < 1000000)
		{
			// Rounds to tenths of a kilometre: 1234 gives 12.34 + 0.5 = 12.84, truncated to 12,
			// shown as 1.2. Distances of one million or more, including Double.MAX_VALUE, fall
			// through and give an empty string.
			int disInt = (int) ((dis / 100) + 0.5);
			res = (disInt / 10f) + "千米";
		}

		return res;
	}
}
