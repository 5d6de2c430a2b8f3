package com.pelvalia.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a POI sits: a geolocation, another POI or a reference image. The anchor object holds one
 * of the keys "geolocation", "poi" or "referenceImage".
 */
public abstract class Anchor {

	public abstract AnchorKind getKind();

	public AnchorKind getType() {
		return getKind();
	}

	/** Null when the object names no known anchor. */
	public static Anchor fromJson(JSONObject json) throws JSONException {
		if (json.has("geolocation")) {
			JSONObject location = json.getJSONObject("geolocation");
			// One that follows the user needs no coordinates.
			boolean followsUser = location.optBoolean("followsUser", false);
			return new AnchorGeolocation(followsUser ? location.optDouble("lat") : location.getDouble("lat"),
					followsUser ? location.optDouble("lon") : location.getDouble("lon"),
					location.optDouble("alt", 0), location.has("alt"), followsUser);
		}
		if (json.has("referenceImage")) {
			return new AnchorReferenceImage(json.getString("referenceImage"));
		}
		if (json.has("poi")) {
			return new AnchorPoi(json.getString("poi"));
		}
		return null;
	}
}
