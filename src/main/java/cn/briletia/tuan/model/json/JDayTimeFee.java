/*
 * One day's showtimes, each JTimeFee holding a time, edition and fee.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JDayTimeFee {
	public Date day;
	public JTimeFee[] time_fee;
}
