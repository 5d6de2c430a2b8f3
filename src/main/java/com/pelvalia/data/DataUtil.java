/*
 * Turns a POI object's override JSON into a list of materials, one per entry of its "materials"
 * array, and offers a null-aware equality check.
 */
package com.pelvalia.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POI object's overrides (its "materials"), and helpers of the data classes.
 */
public class DataUtil {

	public static final String TAG = DataUtil.class.getSimpleName();

	public final List materials = new ArrayList();

	/**
	 * Null equals only null; otherwise a's equals decides.
	 */
	public static boolean objectsEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static DataUtil parseOverride(JSONObject json) throws JSONException {
		DataUtil override = new DataUtil();
		// A missing "materials" key leaves the list empty; an entry that is not an object throws
		// JSONException.
		JSONArray materials = json.optJSONArray("materials");
		if (materials != null) {
			for (int i = 0; i < materials.length(); i++) {
				override.materials.add(Material.fromJson(materials.getJSONObject(i)));
			}
		}
		return override;
	}
}
