/*
 * Extends ApiResponse with the parsed layers, which are filled only for a successful reply. A
 * malformed entry sets code -3. The list is assigned in both constructors, so it is never null.
 */
package com.pelvalia.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerListResponse extends ApiResponse {

	public final List layers;

	public LayerListResponse(int responseCode) {
		super(responseCode);	
		layers = new ArrayList();
	}

	public LayerListResponse(JSONObject json) {
		super(json);
		layers = new ArrayList();
		if (isSuccess()) {
			try {
				JSONArray dataArray = json.optJSONArray("layers");
				// A missing layers array counts as empty rather than as an error.
				int length = dataArray != null ? dataArray.length() : 0;
				for (int i = 0; i < length; i++) {
					JSONObject layerJson = dataArray.getJSONObject(i);
					layers.add(new com.pelvalia.data.layer.LayerParser(layerJson).parse());
				}
			} catch (JSONException e) {
				responseCode = -3;
				Log.e(LayerListRequest.TAG, "JSON exception", e);
			}
		}
	}

	
}
