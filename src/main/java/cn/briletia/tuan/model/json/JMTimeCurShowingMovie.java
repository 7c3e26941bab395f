/*
 * Movie summary plus the per-cinema schedules where it is showing.
 */
package cn.briletia.tuan.model.json;

public class JMTimeCurShowingMovie extends JBaseMTimeActivity {
	public JMTimeCinemaSchedule[] schedule;
}
