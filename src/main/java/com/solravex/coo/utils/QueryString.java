package com.solravex.coo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits the query part of a link (the text after "?") into its decoded parameters.
 */
public class QueryString {

	/**
	 * "subject=Hi%20there&body=a&body=b" gives {subject=[Hi there], body=[a, b]}; a name without
	 * "=" gets an empty value. Names keep their order of first appearance.
	 */
	public static Map<String, List<String>> splitQuery(String query) throws UnsupportedEncodingException {
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		if (query == null || query.length() == 0) {
			return params;
		}
		for (String pair : query.split("&")) {
			int idx = pair.indexOf('=');
			String key = URLDecoder.decode(idx > 0 ? pair.substring(0, idx) : pair, "UTF-8");
			String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : "";
			if (!params.containsKey(key)) {
				params.put(key, new ArrayList<String>());
			}
			params.get(key).add(value);
		}
		return params;
	}
}
