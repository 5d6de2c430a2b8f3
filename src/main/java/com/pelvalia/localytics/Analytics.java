package com.pelvalia.localytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.localytics.android.Localytics;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The player's analytics over Localytics, and the ids that go with every request: the phone id
 * (one per install, kept in the "analytics" preferences once a session opened) and the id of the
 * current session. Each track and log call tags one Localytics event with its values as attributes
 * (values that are null are left out).
 */
public class Analytics {

	private static String phoneId;
	private static String sessionId;

	public static synchronized String getPhoneId() {
		if (phoneId == null) {
			phoneId = UUID.randomUUID().toString();
		}
		return phoneId;
	}

	public static synchronized String getSessionId() {
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString();
		}
		return sessionId;
	}

	/** Starts a new session; the app key and version name the embedding app. */
	public static synchronized void openSession(Context context, String appKey, String version) {
		SharedPreferences prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
		phoneId = prefs.getString("phoneId", getPhoneId());
		prefs.edit().putString("phoneId", phoneId).apply();
		sessionId = UUID.randomUUID().toString();
		Localytics.integrate(context);
		Localytics.setIdentifier("appKey", appKey);
		Localytics.setIdentifier("appVersion", version);
		Localytics.openSession();
	}

	public static synchronized void closeSession(Context context) {
		Localytics.closeSession();
		Localytics.upload();
		sessionId = null;
	}

	/** The answer to a layer's first page of POIs. */
	public static void logLayerResponse(Layer20 layer, int responseCode, int radius) {
		tag("Layer response", "layer", layer.getName(), "responseCode", String.valueOf(responseCode),
				"radius", String.valueOf(radius));
	}

	public static void logQrCodeDetected(String key, String text) {
		tag("QR code detected", "key", key, "text", text);
	}

	public static void logQrCodeOpened(String key, String text) {
		tag("QR code opened", "key", key, "text", text);
	}

	public static void logScanPressed() {
		tag("Scan pressed");
	}

	/** An action a POI triggered by itself; tracking is "AR" or "DET". */
	public static void trackAction(Layer20 layer, String poiId, String label, String referenceImage,
			String tracking) {
		tag("Action", "layer", layer.getName(), "poi", poiId, "label", label, "referenceImage",
				referenceImage, "mode", tracking);
	}

	public static void trackEvent(String event, String value, String view) {
		tag(event, "value", value, "view", view);
	}

	public static void trackLayerLaunch(Layer20 layer, String view, String source) {
		tag("Layer launch", "layer", layer.getName(), "view", view, "source", source);
	}

	public static void trackPoiAction(Layer20 layer, POI poi, String referenceImage, boolean selected,
			String mode) {
		tag("POI action", "layer", layer.getName(), "poi", poi.id, "referenceImage", referenceImage,
				"selected", String.valueOf(selected), "mode", mode);
	}

	public static void trackPoiClicked(Layer20 layer, POI poi, String referenceImage, String mode) {
		tag("POI clicked", "layer", layer.getName(), "poi", poi.id, "referenceImage", referenceImage,
				"mode", mode);
	}

	public static void trackVideoStarted(Layer20 layer, POI poi, String referenceImage, boolean selected,
			String mode) {
		tag("Video started", "layer", layer.getName(), "poi", poi.id, "referenceImage", referenceImage,
				"selected", String.valueOf(selected), "mode", mode);
	}

	public static void trackQrVideoStarted(String qrCodeId, String label) {
		tag("QR video started", "qrCode", qrCodeId, "label", label);
	}

	public static void trackScreenshotClosed(String layerName) {
		tag("Screenshot closed", "layer", layerName);
	}

	public static void trackScreenshotShare(String layerName, String source, String network, String packageName) {
		tag("Screenshot shared", "layer", layerName, "source", source, "network", network, "package",
				packageName);
	}

	public static void trackViewEvent(String view, String event) {
		tag("View", "view", view, "event", event);
	}

	/** A visual search's answer: its response code, whether it found layers and how many. */
	public static void trackVisualSearch(int responseCode, boolean found, int layerCount) {
		tag("Visual search", "responseCode", String.valueOf(responseCode), "found", String.valueOf(found),
				"layers", String.valueOf(layerCount));
	}

	/** Tags the event with the attributes given as name, value pairs. */
	static void tag(String event, String... nameValues) {
		Map<String, String> attributes = new HashMap<String, String>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (nameValues[i + 1] != null) {
				attributes.put(nameValues[i], nameValues[i + 1]);
			}
		}
		Localytics.tagEvent(event, attributes);
	}
}
