/*
 * Builds a Layer20 from one layer JSON object in a single parse call, writing the layer's
 * package-private fields directly and keeping Layer20's defaults (empty categories, filters and
 * reference images) wherever an optional key is missing. A missing "id" or "name", or a filter or
 * reference image entry that is not an object, makes parse throw JSONException.
 */
package com.pelvalia.data.layer;

import com.pelvalia.data.Filter;
import com.pelvalia.data.ReferenceImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a layer object: "id" and "name" (required), "title", "description", "radius" (meters,
 * 1000 when absent), "radiusHidden", "autoRadius", "remote", "geoEnabled", "authPath", "restricted",
 * "locked", "credentialsKey", "urlParams" (names, as an array), "infoPageUrl", "categories" (names),
 * "filters" and "referenceImages".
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
		// A missing title takes the name, so getTitle returns the name as well.
		layer.title = json.optString("title", layer.name);
		layer.description = json.optString("description", null);
		// The radius is in meters and is 1000 when the key is absent.
		layer.radius = json.optInt("radius", 1000);
		layer.radiusHidden = json.optBoolean("radiusHidden", false);
		layer.remote = json.optBoolean("remote", false);
		layer.geoEnabled = json.optBoolean("geoEnabled", false);
		layer.authPath = json.optString("authPath", null);
		layer.autoRadius = json.optBoolean("autoRadius", false);
		layer.restricted = json.optBoolean("restricted", false);
		layer.locked = json.optBoolean("locked", false);
		layer.credentialsKey = json.optString("credentialsKey", null);
		JSONArray urlParams = json.optJSONArray("urlParams");
		// The array is kept as its JSON text for getUrlParams to hand on, so ["lat","lon"] becomes
		// that same string; no array gives null.
		layer.urlParams = urlParams == null ? null : urlParams.toString();
		layer.infoPageUrl = json.optString("infoPageUrl", null);
		JSONArray categories = json.optJSONArray("categories");
		if (categories != null) {
			// The categories are replaced only when the key is present; otherwise the layer keeps
			// its empty array.
			layer.categories = new Layer20.Category[categories.length()];
			for (int i = 0; i < categories.length(); i++) {
				layer.categories[i] = new Layer20.Category(categories.getString(i));
			}
		}
		JSONArray filters = json.optJSONArray("filters");
		if (filters != null) {
			for (int i = 0; i < filters.length(); i++) {
				// The filters are appended in server order, the order getFilterValues and
				// FilterSettings count search boxes and sliders by.
				layer.filters.add(Filter.fromJson(filters.getJSONObject(i)));
			}
		}
		JSONArray images = json.optJSONArray("referenceImages");
		if (images != null) {
			layer.referenceImages = new ReferenceImage[images.length()];
			for (int i = 0; i < images.length(); i++) {
				layer.referenceImages[i] = ReferenceImage.fromJson(images.getJSONObject(i));
			}
		}
		return layer;
	}
}
