package com.pelvalia.localytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.localytics.android.Localytics;

import java.util.UUID;

/**
 * The player's analytics over Localytics, and the ids that go with every request: the phone id
 * (one per install, kept in the "analytics" preferences once a session opened) and the id of the
 * current session.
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
}
