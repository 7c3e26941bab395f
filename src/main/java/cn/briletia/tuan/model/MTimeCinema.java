/*
 * Wraps a cinema's JMTimeCinema and keeps showtimes by movie id. Schedules come in two ways:
 * MTimeActivity.getCinemaList sets one movie's days, and fillDetails replaces the detail and sets
 * the days of each movie it lists. getSheduleStr formats whatever is stored for one movie.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.json.JDayTimeFee;
import cn.briletia.tuan.model.json.JMTimeCinema;
import cn.briletia.tuan.model.json.JMTimeCurShowingMovie;
import cn.briletia.tuan.model.json.JTimeFee;
import cn.briletia.tuan.util.DateUtil;
import cn.briletia.tuan.util.GlobalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cinema. Its details (tel, route, movies) arrive later through fillDetails.
 */
public class MTimeCinema {
	private JMTimeCinema jc;
	/**
	 * Only fillDetails sets this, and nothing resets it.
	 */
	private boolean hasDetails = false;
	private List<MTimeActivity> movies = new ArrayList<MTimeActivity>();
	/**
	 * Days of showtimes by movie id.
	 */
	private Map<Integer, JDayTimeFee[]> schedules = new HashMap<Integer, JDayTimeFee[]>();

	public MTimeCinema(JMTimeCinema jc) {
		this.jc = jc;
	}

	public JMTimeCinema getDetail() {
		return jc;
	}

	public int getCinemaId() {
		return jc.cinema_id;
	}

	public String getCinemaName() {
		return jc.cinema_name;
	}

	public String getDistrict() {
		return jc.district;
	}

	public Location getLocation() {
		// Only a positive longitude counts as a known place.
		return jc.longitude > 0 ? new Location(jc.longitude, jc.latitude) : Location.EMPTY_LOCATION;
	}

	/**
	 * Metres to the current location, Double.MAX_VALUE when it is unknown.
	 */
	public double getDistance() {
		Location l = GlobalValue.getmLocation();
		// distanceTo also gives Double.MAX_VALUE when either side is EMPTY, for example a cinema
		// with no coordinates.
		return l == null ? Double.MAX_VALUE : l.distanceTo(getLocation());
	}

	public String getDistanceStr() {
		return ModelUtil.getDistanceStr(getDistance());
	}

	public boolean hasDetails() {
		return hasDetails;
	}

	/**
	 * Keeps the detail fields and the movies shown here, with each movie's schedule.
	 */
	public void fillDetails(JMTimeCinema detail) {
		// equals and hashCode read cinema_id from jc, so the detail should carry the same id.
		// Otherwise this object's hash changes while it sits in a hash-based collection.
		jc = detail;
		// Movies are rebuilt, but schedules are not cleared: days stored earlier for a movie
		// missing from this detail stay.
		movies.clear();
		if (detail.movies != null) {
			for (JMTimeCurShowingMovie m : detail.movies) {
				movies.add(new MTimeActivity(m));
				// Only the first schedule entry's days are kept. A movie listed with no schedule
				// keeps whatever was stored for it earlier.
				if (m.schedule != null && m.schedule.length > 0)
					setSchedule(m.movie_id, m.schedule[0].cinema_schedule);
			}
		}
		hasDetails = true;
	}

	public List<MTimeActivity> getMovies() {
		return movies;
	}

	public void setSchedule(int movieId, JDayTimeFee[] days) {
		schedules.put(movieId, days);
	}

	/**
	 * One line per day, "MM-dd" then the times, e.g. "12-25 10:30 12:40". Times hold no '-'.
	 */
	public String getSheduleStr(int movieId) {
		JDayTimeFee[] days = schedules.get(movieId);
		StringBuilder sb = new StringBuilder();
		if (days != null) {
			for (JDayTimeFee d : days) {
				// Days with no date are skipped and add no line.
				if (d.day == null)
					continue;
				// Newlines go only between days. For example, two days with times 10:30 and 12:40,
				// then 14:00, give "12-25 10:30 12:40\n12-26 14:00". Nothing stored gives "".
				if (sb.length() > 0)
					sb.append("\n");
				sb.append(DateUtil.MMdd.format(d.day));
				if (d.time_fee != null)
					for (JTimeFee t : d.time_fee)
						sb.append(" ").append(t.time);
			}
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MTimeCinema && ((MTimeCinema) o).getCinemaId() == getCinemaId();
	}

	@Override
	public int hashCode() {
		return getCinemaId();
	}
}
