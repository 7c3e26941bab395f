/*
 * JSONObject that also declares Serializable, built only by parsing a JSON string; the constructor
 * passes any JSONException on.
 */
package cn.briletia.tuan.model.json;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MJSONObject extends JSONObject implements Serializable {

	public MJSONObject(String json) throws JSONException {
		super(json);
	}

}
