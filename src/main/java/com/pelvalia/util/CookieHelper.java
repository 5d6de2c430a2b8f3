package com.pelvalia.util;

import android.webkit.CookieManager;

/** The cookies the player's web views hold for a URL, as a Cookie header value. */
public class CookieHelper {

	private static final CookieHelper INSTANCE = new CookieHelper();

	public static CookieHelper getInstance() {
		return INSTANCE;
	}

	/** Null when there are none. */
	public String getCookies(String url) {
		return url == null ? null : CookieManager.getInstance().getCookie(url);
	}
}
