package cn.briletia.tuan.model;

import cn.briletia.tuan.exception.JSONParseException;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.model.json.JSONModelFactory;
import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.model.json.JSONUtils;
import cn.briletia.tuan.model.json.MJSONObject;
import cn.briletia.tuan.util.GlobalValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * An item of one source. List pages give a summary (not inited); the detail is the raw JSON that
 * PrepareActivityTask fetches, read by init() into the source's full J object.
 */
public abstract class MActivity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The J object: a summary copied into the detail class, or the parsed detail once inited.
	 */
	protected Object j;
	protected MJSONObject rawData;
	private boolean inited = false;

	public abstract int getId();

	public abstract MAType getSource();

	public abstract String getName();

	public abstract String getPostUrl();

	public abstract String getLargePostUrl();

	public abstract Location getLocation();

	protected abstract Class<?> getDetailClass();

	/**
	 * Metres from the current location, shown as ModelUtil.getDistanceStr; "" when either is
	 * unknown.
	 */
	public String getDistanceStr() {
		Location l = GlobalValue.getmLocation();
		return ModelUtil.getDistanceStr(l == null ? Double.MAX_VALUE : l.distanceTo(getLocation()));
	}

	public boolean isInited() {
		return inited;
	}

	/**
	 * Reads the held raw JSON into the detail object. Without raw data it stays not inited.
	 */
	public void init() {
		try {
			j = JSONParser.parseByClass(getDetailClass(), rawData);
			inited = true;
		} catch (JSONParseException e) {
		}
	}

	public boolean hasRawData() {
		return rawData != null;
	}

	public void setRawData(JSONObject job) throws JSONException {
		rawData = new MJSONObject(job.toString());
	}

	/**
	 * The raw JSON, or the held object written out; it always carries its source, so
	 * JSONParser.parseMActivityList can rebuild it from a favourite row.
	 */
	public String getRawDataString() {
		try {
			JSONObject job = rawData != null ? new JSONObject(rawData.toString()) : JSONUtils.parseToJSONObject(j);
			job.put(JSONModelFactory.JSON_SOURCE, getSource().str());
			return job.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public int getWillingTodo() {
		return getInt("todo", 0);
	}

	public int getWillingDone() {
		return getInt("done", 0);
	}

	/**
	 * Status 1 is a "want to" share and 2 a "did" share.
	 */
	public void addWillingNum(int status) {
		if (status == 1)
			addInt("todo", 1);
		else if (status == 2)
			addInt("done", 1);
	}

	/**
	 * -1 for a source that keeps no comment count.
	 */
	public int getCommentCount() {
		return getInt("comment_count", -1);
	}

	public void addCommentCount(int i) {
		addInt("comment_count", i);
	}

	private int getInt(String field, int def) {
		try {
			return j.getClass().getField(field).getInt(j);
		} catch (Exception e) {
			return def;
		}
	}

	private void addInt(String field, int i) {
		try {
			j.getClass().getField(field).setInt(j, getInt(field, 0) + i);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		return ((MActivity) o).getId() == getId();
	}

	@Override
	public int hashCode() {
		return getId();
	}
}
