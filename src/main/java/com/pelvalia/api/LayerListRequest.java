/*
 * Posts an optional JPEG image and the device location to the relevant-layer listing endpoint and
 * turns the reply into a LayerListResponse. fetchLayers builds the query, writes a multipart body,
 * reads the body and a branding header that toggles PlayerConfig's SDK mode, then parses the JSON.
 * I/O failures come back as code -2 and unparsable JSON as -3, so the caller receives a response
 * object rather than one of those exceptions.
 */
package com.pelvalia.api;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvalia.player.PlayerConfig;
import com.pelvalia.util.FilePart;
import com.pelvalia.util.HttpUtils;
import com.pelvalia.util.MultipartBuilder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LayerListRequest extends ApiRequest {

	static final String TAG = LayerListRequest.class.getSimpleName();

	private String imagePath;
	private Location location;

	public LayerListRequest(String imagePath, Location location) {
		this.imagePath = imagePath;
		this.location = location;
	}

	@Override
	protected ApiResponse loadResponse() {
		return fetchLayers();
	}

	protected LayerListResponse fetchLayers() {
		LayerListResponse result = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			if(location != null) {
				// Coordinates are narrowed to float before formatting, so only about seven
				// significant digits are sent; a latitude with ten decimals goes out with about
				// five.
				params.put("lat", String.valueOf((float) location.getLatitude()));
				params.put("lon", String.valueOf((float) location.getLongitude()));
			}

			Uri uri = buildUriWithParams("https", PlayerConfig.getInstance().getBaseUrl(), "/api/layer/list/relevant/visual/all/", params);
			
			MultipartBuilder multipart = new MultipartBuilder();
			
			// The image part is added only for a non-empty path to an existing file; otherwise the
			// POST still carries a multipart body, just without the image.
			if(!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				FilePart part = new FilePart("image", "image/jpeg", new File(imagePath));
				multipart.addPart(part);
			}
			
			HttpURLConnection conn = HttpUtils.openConnection("POST", uri, true);
			if (conn == null) {
				throw new IOException("Could not open connection");
			}
			if (multipart != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-type", multipart.getContentType());
				multipart.writeTo(conn.getOutputStream());        
			}

			String response = HttpUtils.readResponseBody(conn);
			
			// Any value other than no-watermark, including a missing header, turns SDK mode on.
			// This happens before JSON parsing, so it takes effect even when the body then fails
			// to parse.
			String branding = conn.getHeaderField("LayarPlayer-Branding");
			if("no-watermark".equals(branding)) {
				PlayerConfig.getInstance().setSdkModeEnabled(false);
			}
			else {
				PlayerConfig.getInstance().setSdkModeEnabled(true);
			}

			// Reached only after the body was read; an IOException from reading skips the branding
			// update and yields -2.
			JSONObject json = new JSONObject(response);
			result = new LayerListResponse(json);
		} catch (IOException e) {
			result = new LayerListResponse(-2);
		} catch (JSONException e) {
			result = new LayerListResponse(-3);
		}
		return result;
	}

}
