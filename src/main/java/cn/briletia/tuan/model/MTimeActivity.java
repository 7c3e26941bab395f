/*
 * Wraps a movie in a JMTimeActivity built from an id, a list summary or a cinema's now-showing
 * entry. getCinemaList builds the cinemas that show this movie once per detail. It reuses the
 * cinema objects shared through GlobalValue and stores this movie's schedule in each one. init
 * drops that list so that it is rebuilt from the new detail.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.enumeration.MovieType;
import cn.briletia.tuan.model.json.JBaseMTimeActivity;
import cn.briletia.tuan.model.json.JMTimeActivity;
import cn.briletia.tuan.model.json.JMTimeCinema;
import cn.briletia.tuan.model.json.JMTimeCinemaSchedule;
import cn.briletia.tuan.model.json.JMTimeCurShowingMovie;
import cn.briletia.tuan.util.DateUtil;
import cn.briletia.tuan.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

public class MTimeActivity extends MActivity {
	private static final long serialVersionUID = 1L;
	/**
	 * Lazy cache of getCinemaList; null means it has not been built yet.
	 */
	private List<MTimeCinema> cinemas;

	public MTimeActivity(int id) {
		JMTimeActivity jm = new JMTimeActivity();
		jm.movie_id = id;
		j = jm;
	}

	public MTimeActivity(JBaseMTimeActivity jb) {
		j = new JMTimeActivity(jb);
	}

	/**
	 * A movie a cinema shows, with that cinema's schedule.
	 */
	public MTimeActivity(JMTimeCurShowingMovie jm) {
		j = new JMTimeActivity(jm);
	}

	public JMTimeActivity getDetail() {
		return (JMTimeActivity) j;
	}

	@Override
	public void init() {
		super.init();
		// Cleared after parsing because the list came from the cinema_schedule_new of the detail
		// that init has just replaced.
		cinemas = null;
	}

	@Override
	protected Class<?> getDetailClass() {
		return JMTimeActivity.class;
	}

	@Override
	public int getId() {
		return getDetail().movie_id;
	}

	public int getMovieId() {
		return getDetail().movie_id;
	}

	@Override
	public MAType getSource() {
		return MAType.MTime;
	}

	@Override
	public String getName() {
		return getDetail().movie_name;
	}

	/**
	 * The name up to its first bracket, e.g. "Name (2D)" gives "Name".
	 */
	public String getSimpleMovieName() {
		String name = getName();
		if (name == null)
			return null;
		// Full-width brackets are turned into '(' first, so "Name（3D）" finds index 4 and gives
		// "Name". i > 0 leaves a name that has no bracket, or starts with one, whole.
		int i = name.replace('（', '(').indexOf('(');
		return i > 0 ? name.substring(0, i).trim() : name;
	}

	@Override
	public String getPostUrl() {
		return getDetail().simage_url;
	}

	@Override
	public String getLargePostUrl() {
		return getDetail().limage_url != null ? getDetail().limage_url : getPostUrl();
	}

	/**
	 * Movies carry no coordinates: null, so that the map gives them no point.
	 */
	@Override
	public Location getLocation() {
		return null;
	}

	public MovieType getMovieType() {
		return MovieType.getType(getDetail().flag);
	}

	public double getDoubanScore() {
		return getDetail().douban_score;
	}

	public String getType() {
		return getDetail().type;
	}

	public String getDirectorStr() {
		return ModelUtil.getStringFromArray(getDetail().director, "/");
	}

	public String getActorStr() {
		return ModelUtil.getStringFromArray(getDetail().actor, "/", 3);
	}

	public String getIssueTimeStr() {
		// Null when the movie has no issue time.
		return getDetail().issue_time == null ? null : DateUtil.yyyyMMdd.format(getDetail().issue_time);
	}

	/**
	 * The cinemas that show this movie, each holding this movie's schedule there.
	 */
	public List<MTimeCinema> getCinemaList() {
		if (cinemas == null) {
			cinemas = new ArrayList<MTimeCinema>();
			JMTimeCinemaSchedule[] schedules = getDetail().cinema_schedule_new;
			if (schedules != null) {
				for (JMTimeCinemaSchedule s : schedules) {
					// Schedule entries without cinema info are skipped.
					if (s.cinema_info == null)
						continue;
					// A cinema already known by id is reused, so one MTimeCinema holds schedules
					// for several movies. A new one is registered with GlobalValue for later
					// lookups.
					MTimeCinema c = GlobalValue.getMCinemaById(s.cinema_info.cinema_id);
					if (c == null) {
						c = new MTimeCinema(new JMTimeCinema(s.cinema_info));
						GlobalValue.addMCinema(c);
					}
					// Overwrites any schedule this cinema held earlier for the same movie id.
					c.setSchedule(getMovieId(), s.cinema_schedule);
					cinemas.add(c);
				}
			}
		}
		// Until the next init, the same list object is returned each time, so a caller changing it
		// changes the cache.
		return cinemas;
	}
}
