package com.pelvalia.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The cookies a layer's developer set in the player's web views (for example at a layer's log-in
 * page), to send along with that layer's requests.
 */
public class CookieStore {

	private static CookieStore instance;

	private CookieStore() {
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new CookieStore();
		}
	}

	public static CookieStore getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Please call " + CookieStore.class + ".init(context) first");
		}
		return instance;
	}

	/** The cookies for the host as a Cookie header value, or null. */
	public String getCookies(String host) {
		if (host == null) {
			return null;
		}
		return CookieManager.getInstance().getCookie("https://" + host + "/");
	}
}
