/*
 * Wraps an event's JDoubanActivity. It is either created with only event_id set, or kept exactly
 * as passed in. Getters read the event's fields, with the large poster falling back to the small
 * one.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.DoubanCategory;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JDoubanActivity;

public class DoubanActivity extends MActivity {
	private static final long serialVersionUID = 1L;

	public DoubanActivity(int id) {
		JDoubanActivity jd = new JDoubanActivity();
		jd.event_id = id;
		j = jd;
	}

	public DoubanActivity(JDoubanActivity jd) {
		// The given object becomes j without a copy, so counters changed later through this item
		// also show in the caller's object.
		j = jd;
	}

	public JDoubanActivity getDetail() {
		return (JDoubanActivity) j;
	}

	@Override
	protected Class<?> getDetailClass() {
		return JDoubanActivity.class;
	}

	@Override
	public int getId() {
		return getDetail().event_id;
	}

	@Override
	public MAType getSource() {
		return MAType.Douban;
	}

	@Override
	public String getName() {
		return getDetail().event_name;
	}

	@Override
	public String getPostUrl() {
		return getDetail().sposter_url;
	}

	@Override
	public String getLargePostUrl() {
		// Falls back to the small poster when no large one is given.
		return getDetail().lposter_url != null ? getDetail().lposter_url : getPostUrl();
	}

	@Override
	public Location getLocation() {
		// Only a positive longitude counts as a known place.
		return getDetail().longitude > 0 ? new Location(getDetail().longitude, getDetail().latitude)
				: Location.EMPTY_LOCATION;
	}

	/**
	 * The event's own category, null for an unknown type name.
	 */
	public DoubanCategory getCategory() {
		// A missing event_type gives null without a lookup.
		return getDetail().event_type == null ? null : DoubanCategory.getCagetoryByStr(getDetail().event_type);
	}
}
