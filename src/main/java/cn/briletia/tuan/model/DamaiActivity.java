/*
 * Wraps a ticket item in a JDamaiActivity. It is built either from a bare id, to be filled later,
 * or from a JBaseDamaiActivity summary whose declared fields are copied over by reflection.
 * Getters read the detail's fields and fall back to the small poster and to EMPTY_LOCATION when
 * data is missing.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.DamaiCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JBaseDamaiActivity;
import cn.briletia.tuan.model.json.JDamaiActivity;

import java.lang.reflect.Field;

public class DamaiActivity extends MActivity {
	private static final long serialVersionUID = 1L;

	/**
	 * Only ticket_id is set; name, posters and coordinates stay at their defaults until detail
	 * data is parsed into j.
	 */
	public DamaiActivity(int id) {
		JDamaiActivity jd = new JDamaiActivity();
		jd.ticket_id = id;
		j = jd;
	}

	/**
	 * JDamaiActivity has no copy constructor, so the summary fields are copied here.
	 */
	public DamaiActivity(JBaseDamaiActivity jb) {
		JDamaiActivity jd = new JDamaiActivity();
		try {
			// Only fields declared on JBaseDamaiActivity itself are copied. If one set throws
			// IllegalAccessException the loop stops, and the remaining fields keep their defaults.
			for (Field f : JBaseDamaiActivity.class.getDeclaredFields())
				f.set(jd, f.get(jb));
		} catch (IllegalAccessException e) {
		}
		j = jd;
	}

	public JDamaiActivity getDetail() {
		return (JDamaiActivity) j;
	}

	@Override
	protected Class<?> getDetailClass() {
		return JDamaiActivity.class;
	}

	@Override
	public int getId() {
		return getDetail().ticket_id;
	}

	@Override
	public MAType getSource() {
		return MAType.Damai;
	}

	@Override
	public String getName() {
		return getDetail().show_name;
	}

	@Override
	public String getPostUrl() {
		return getDetail().small_poster_url;
	}

	@Override
	public String getLargePostUrl() {
		return getDetail().poster_url != null ? getDetail().poster_url : getPostUrl();
	}

	@Override
	public Location getLocation() {
		// Only a positive longitude counts as a known place; otherwise distance strings come out
		// empty.
		return getDetail().longitude > 0 ? new Location(getDetail().longitude, getDetail().latitude)
				: Location.EMPTY_LOCATION;
	}

	public DamaiCategory getCategory() {
		// A missing category maps to Other; otherwise getCagetoryByStr decides.
		return getDetail().category == null ? DamaiCategory.Other : DamaiCategory.getCagetoryByStr(getDetail().category);
	}
}
