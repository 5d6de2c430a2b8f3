/*
 * Carries the single layer parsed from the layer object of a successful reply. A missing or
 * malformed layer sets code -3 and leaves getLayer returning null, as do failed and code-only
 * responses.
 */
package com.pelvalia.api;

import android.util.Log;

import com.pelvalia.data.layer.Layer20;

import org.json.JSONException;
import org.json.JSONObject;

public class LayerResponse extends ApiResponse {

	private Layer20 layer;

	public LayerResponse(int responseCode) {
		super(responseCode);
	}
	
	public LayerResponse(JSONObject json) {
		super(json);
		if (isSuccess()) {
			try {
				layer = new com.pelvalia.data.layer.LayerParser(json.getJSONObject("layer"))
						.parse();
			} catch (JSONException e) {
				Log.d(LayerDetailRequest.TAG, "Failed to parse response: ", e);
				responseCode = -3;
			}
		}
	}
	
	public Layer20 getLayer() {
		return layer;
	}
	
}
