/*
 * Walks a server-side sequence of pages. Each fetch sends the stored pageKey, counts the request,
 * and replaces the key with the reply's next key, or clears it after the last page. A requestCount
 * above zero with no key means the sequence is finished: fetchNextPage then returns null, and
 * executeAsync restarts from the first page by resetting the count.
 */
package com.pelvalia.api;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public abstract class PagedRequest extends ApiRequest {

	int requestCount = 0;
	protected String pageKey = null;
	
	@Override
	protected Uri buildUriWithParams(String protocol, String host, String path, Map params) {
		// When the caller supplies a map, pageKey is put into that same map, so the map is
		// modified.
		if(params == null) {
			params = new HashMap<String, String>();
		}
		if(pageKey != null) {
			params.put("pageKey", pageKey);
		}
		return super.buildUriWithParams(protocol, host, path, params);
	}

	@Override
	public ApiRequestTask execute(ResponseCallback callback) {
		// With Integer.MAX_VALUE as the limit, plain execute keeps loading until the server
		// reports no more pages or a page fails.
		return executeAsync(callback, Integer.MAX_VALUE);
	}

	public ApiRequestTask executeAsync(ResponseCallback callback, int pages) {
		this.callback = callback;
		if(requestCount > 0 && pageKey == null) {
			requestCount = 0;
		}
		PageLoadTask task = new PageLoadTask(this, pages);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		else {
			task.execute(new Void[0]);
		}
		return task;
	}

	@Override
	public ApiResponse fetch() {
		return fetchNextPage();
	}
	
	public PageResult fetchNextPage() {
		PageResult result = null;
		if(requestCount > 0 && pageKey == null) {
			return null;
		}
		else {
			requestCount++;
			// The stored key is consulted again by the next fetchNextPage call and by the next
			// executeAsync.
			result = (PageResult) super.fetch();
			if(result.hasMorePages()) {
				pageKey = result.getNextPageKey();
			}
			else {
				pageKey = null;
			}
			return result;
		}
	}
}
