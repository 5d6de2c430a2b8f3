package com.pelvalia.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Helpers for the player's URIs. */
public class UriUtils {

	/** The uri's query as decoded names and values; for a repeated name the first value. */
	public static Map<String, String> parseQueryParams(Uri uri) {
		Map<String, String> params = new HashMap<String, String>();
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		return params;
	}
}
