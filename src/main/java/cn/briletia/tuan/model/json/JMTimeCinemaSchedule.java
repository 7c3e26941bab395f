/*
 * Links one cinema's summary to its list of daily showtimes.
 */
package cn.briletia.tuan.model.json;

public class JMTimeCinemaSchedule {
	public JBaseCinema cinema_info;
	public JDayTimeFee[] cinema_schedule;
}
