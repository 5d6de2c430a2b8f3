/*
 * Adds paging state to an API response. A next-page key is kept only when the reply sets morePages
 * and actually includes nextPageKey, and hasMorePages reports whether one was kept. pageIndex is
 * set by the loading task, not read from JSON.
 */
package com.pelvalia.api;

import org.json.JSONObject;

public class PageResult extends ApiResponse {
	
	protected int pageIndex = 0;
	protected String nextPageKey;

	public PageResult(int responseCode) {
		super(responseCode);
	}	

	public PageResult(JSONObject json) {
		super(json);
		if(json.optBoolean("morePages")) {
			nextPageKey = json.optString("nextPageKey", null);
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}
	
	public boolean hasMorePages() {
		return nextPageKey != null;
	}

	public String getNextPageKey() {
		return nextPageKey;
	}

}
