/*
 * Wraps a shop in a JDianpinActivity built from a bare id or from a summary. Getters read the
 * shop's fields, and a single image_url serves both poster sizes.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JBaseDianpinActivity;
import cn.briletia.tuan.model.json.JDianpinActivity;
import cn.briletia.tuan.model.json.JSimpleDianpinActivity;

public class DianpinActivity extends MActivity {
	private static final long serialVersionUID = 1L;

	/**
	 * Only shop_id is set; the other fields stay empty until detail data is parsed into j.
	 */
	public DianpinActivity(int id) {
		JDianpinActivity jd = new JDianpinActivity();
		jd.shop_id = id;
		j = jd;
	}

	public DianpinActivity(JBaseDianpinActivity jb) {
		// A JSimpleDianpinActivity summary goes through its own JDianpinActivity constructor; any
		// other summary uses the base-type constructor.
		j = jb instanceof JSimpleDianpinActivity ? new JDianpinActivity((JSimpleDianpinActivity) jb)
				: new JDianpinActivity(jb);
	}

	public JDianpinActivity getDetail() {
		return (JDianpinActivity) j;
	}

	@Override
	protected Class<?> getDetailClass() {
		return JDianpinActivity.class;
	}

	@Override
	public int getId() {
		return getDetail().shop_id;
	}

	@Override
	public MAType getSource() {
		return MAType.Dianpin;
	}

	@Override
	public String getName() {
		return getDetail().name;
	}

	@Override
	public String getPostUrl() {
		return getDetail().image_url;
	}

	@Override
	public String getLargePostUrl() {
		return getDetail().image_url;
	}

	@Override
	public Location getLocation() {
		// Only a positive longitude counts as a known place, else EMPTY_LOCATION.
		return getDetail().longitude > 0 ? new Location(getDetail().longitude, getDetail().latitude)
				: Location.EMPTY_LOCATION;
	}
}
