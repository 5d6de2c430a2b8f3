/*
 * Posts a share to the configured server as a multipart HTTPS request and turns the reply into a
 * ShareResult. upload checks connectivity, builds the URL from the base URL, pathId and shared
 * base parameters, and adds a part for each field that is present. It then attaches stored cookies
 * for the devCookieSource host, writes the body and parses the JSON reply. JSON and I/O failures
 * come back as results with negative codes instead of being thrown.
 */
package com.pelvalia.share;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvalia.player.PlayerConfig;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.CookieStore;
import com.pelvalia.util.FilePart;
import com.pelvalia.util.HttpUtils;
import com.pelvalia.util.MultipartBuilder;
import com.pelvalia.util.RequestParams;
import com.pelvalia.util.StringPart;
import com.pelvalia.util.TagUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUploader {

	public static final String logTag = TagUtils.tagFor(ShareUploader.class);
	
	public static ShareResult upload(String shareType, String shareServices, ShareRequest request) {
		try {
			// When offline, returns code -10 before any request is built.
			if (!AppContext.getInstance().isNetworkConnected()) return new ShareResult(-10);
			Uri.Builder uri = new Uri.Builder().scheme("https").encodedAuthority(PlayerConfig.getInstance().getBaseUrl()).path("/api/social/share/"+request.pathId+"/");
			RequestParams.getInstance().appendBaseParams(uri);
			MultipartBuilder builder = new MultipartBuilder();
			// The screenshot is attached only when the path is non-empty and the file exists;
			// otherwise it is left out silently.
			if ( !TextUtils.isEmpty(request.screenshotPath) && new File(request.screenshotPath).exists()) builder.addPart(new FilePart("screenshot", "image/jpeg", new File(request.screenshotPath)));
			if ( !TextUtils.isEmpty(shareServices) ) builder.addPart(new StringPart("services", shareServices));
			builder.addPart(new StringPart("share_type", shareType));
			if (request.message != null) builder.addPart(new StringPart("message", request.message));
			if (request.location != null) {
				// Coordinates are narrowed to float before formatting, keeping roughly seven
				// significant digits.
				builder.addPart(new StringPart("lat", String.valueOf((float)request.location.getLatitude())));
				builder.addPart(new StringPart("lon", String.valueOf((float)request.location.getLongitude())));
			}
			if (request.locationName != null) builder.addPart(new StringPart("location_name", request.locationName));
			if (request.title != null) builder.addPart(new StringPart("title", request.title));
			if (request.description != null) builder.addPart(new StringPart("description", request.description));
			if (request.iconUrl != null) builder.addPart(new StringPart("icon", request.iconUrl));
			if (request.link != null) builder.addPart(new StringPart("link", request.link));
			
			final HttpURLConnection connection = HttpUtils.openConnection("POST", uri.build(), true);
			if (connection == null) return new ShareResult(-2);
			
			// Cookies stored for the devCookieSource host go out both in a custom header and as
			// the standard Cookie header; nothing is added when none are stored.
			if (request.devCookieSource != null) {
				String devCookies = CookieStore.getInstance().getCookies(Uri.parse(request.devCookieSource).getHost());
				if (devCookies != null && !devCookies.isEmpty()) {
					connection.setRequestProperty("X-Layar-Dev-Cookies", devCookies);
					connection.setRequestProperty("Cookie", devCookies);
				}
			}
			
			connection.setDoOutput(true);
			// Headers must be set before getOutputStream, which connects and starts sending the
			// request.
			connection.setRequestProperty("Content-Type", builder.getContentType());
			builder.writeTo(connection.getOutputStream());
			
			// A body that is not a JSON object raises JSONException and yields code -5.
			return ShareResult.fromJson(new JSONObject(HttpUtils.readResponseBody(connection)));
		} catch (JSONException e) {
			return new ShareResult(-5);
		} catch (IOException e) {
			return new ShareResult(-2);
		}
	}
	
}
