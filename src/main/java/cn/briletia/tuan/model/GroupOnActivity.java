/*
 * Wraps a deal in a JGroupOnActivity built from an id or by copying each field declared on
 * JBaseGroupOnActivity. The location falls back from the deal's own coordinates to those of its
 * first address, then to EMPTY_LOCATION.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JBaseGroupOnActivity;
import cn.briletia.tuan.model.json.JGroupOnActivity;

import java.lang.reflect.Field;

/**
 * A deal keeps no willing or comment counts: todo and done read 0 and the comment count -1.
 */
public class GroupOnActivity extends MActivity {
	private static final long serialVersionUID = 1L;

	/**
	 * Only dealid is set; the remaining fields stay at their defaults until detail data is parsed
	 * into j.
	 */
	public GroupOnActivity(int id) {
		JGroupOnActivity jg = new JGroupOnActivity();
		jg.dealid = id;
		j = jg;
	}

	public GroupOnActivity(JBaseGroupOnActivity jb) {
		JGroupOnActivity jg = new JGroupOnActivity();
		try {
			// Copies only fields declared directly on JBaseGroupOnActivity. An
			// IllegalAccessException ends the copy early, and the fields not yet copied keep their
			// defaults.
			for (Field f : JBaseGroupOnActivity.class.getDeclaredFields())
				f.set(jg, f.get(jb));
		} catch (IllegalAccessException e) {
		}
		j = jg;
	}

	public JGroupOnActivity getDetail() {
		return (JGroupOnActivity) j;
	}

	@Override
	protected Class<?> getDetailClass() {
		return JGroupOnActivity.class;
	}

	@Override
	public int getId() {
		return getDetail().dealid;
	}

	@Override
	public MAType getSource() {
		return MAType.GroupOn;
	}

	@Override
	public String getName() {
		return getDetail().title;
	}

	@Override
	public String getPostUrl() {
		// The same pic_url serves as both the small and the large poster.
		return getDetail().pic_url;
	}

	@Override
	public String getLargePostUrl() {
		return getDetail().pic_url;
	}

	/**
	 * The deal's own coordinates, else those of its first address.
	 */
	@Override
	public Location getLocation() {
		JGroupOnActivity jg = getDetail();
		// A positive lo counts as known coordinates.
		if (jg.lo > 0)
			return new Location(jg.lo, jg.la);
		// Only address[0] is checked; a later address with coordinates is never used.
		if (jg.address != null && jg.address.length > 0 && jg.address[0].lo > 0)
			return new Location(jg.address[0].lo, jg.address[0].la);
		return Location.EMPTY_LOCATION;
	}
}
