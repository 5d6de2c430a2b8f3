package com.pelvalia.data.layer;

import com.pelvalia.data.Filter;
import com.pelvalia.data.ReferenceImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a layer object: "id" and "name" (required), "title", "description", "radius" (meters,
 * 1000 when absent), "radiusHidden", "remote", "geoEnabled", "authPath", "filters" and
 * "referenceImages".
 */
public class LayerParser {

	private final JSONObject json;

	public LayerParser(JSONObject json) {
		this.json = json;
	}

	public Layer20 parse() throws JSONException {
		Layer20 layer = new Layer20();
		layer.id = json.getString("id");
		layer.name = json.getString("name");
		layer.title = json.optString("title", layer.name);
		layer.description = json.optString("description", null);
		layer.radius = json.optInt("radius", 1000);
		layer.radiusHidden = json.optBoolean("radiusHidden", false);
		layer.remote = json.optBoolean("remote", false);
		layer.geoEnabled = json.optBoolean("geoEnabled", false);
		layer.authPath = json.optString("authPath", null);
		JSONArray filters = json.optJSONArray("filters");
		if (filters != null) {
			for (int i = 0; i < filters.length(); i++) {
				layer.filters.add(Filter.fromJson(filters.getJSONObject(i)));
			}
		}
		JSONArray images = json.optJSONArray("referenceImages");
		if (images != null) {
			for (int i = 0; i < images.length(); i++) {
				layer.referenceImages.add(ReferenceImage.fromJson(images.getJSONObject(i)));
			}
		}
		return layer;
	}
}
