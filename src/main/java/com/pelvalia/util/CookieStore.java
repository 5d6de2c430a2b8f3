package com.pelvalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

/**
 * The cookies a layer's developer set in the player's web views (for example at a layer's log-in
 * page), to send along with that layer's requests, and the user keys of layers that need them
 * (preferences "cookies").
 */
public class CookieStore {

	private static CookieStore instance;

	private final SharedPreferences preferences;

	private CookieStore(Context context) {
		preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new CookieStore(context.getApplicationContext());
		}
	}

	public static CookieStore getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Please call " + CookieStore.class + ".init(context) first");
		}
		return instance;
	}

	/** The value stored under the key (a layer's user key), or null. */
	public String get(String key) {
		return key == null ? null : preferences.getString(key, null);
	}

	/** The cookies for the host as a Cookie header value, or null. */
	public String getCookies(String host) {
		if (host == null) {
			return null;
		}
		return CookieManager.getInstance().getCookie("https://" + host + "/");
	}
}
