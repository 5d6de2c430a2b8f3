package com.pelvalia.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One filter of a layer, kept as the JSON the server sent (its "type" and values), so that the
 * chosen values can be written back. RADIUS, ALL and NONE are the fixed filters.
 */
public class Filter {

	public static final Filter RADIUS = fixed("RADIUS");
	public static final Filter ALL = fixed("ALL");
	public static final Filter NONE = fixed("NONE");

	public final JSONObject json;

	public Filter(JSONObject json) {
		this.json = json;
	}

	/** Whether this is RADIUS, ALL or NONE, which the POI request doesn't send as a filter. */
	public boolean isFixed() {
		return this == RADIUS || this == ALL || this == NONE;
	}

	/** The key the POI request sends the n-th filter of a kind under: base, base_2, base_3... */
	public static String requestKey(String base, int n) {
		return n > 1 ? base + "_" + n : base;
	}

	private static Filter fixed(String type) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Filter(json);
	}

	/** The fixed filter of that type, or a filter holding the object. */
	public static Filter fromJson(JSONObject json) {
		String type = json.optString("type");
		if (RADIUS.json.optString("type").equals(type)) {
			return RADIUS;
		}
		if (ALL.json.optString("type").equals(type)) {
			return ALL;
		}
		if (NONE.json.optString("type").equals(type)) {
			return NONE;
		}
		return new Filter(json);
	}
}
