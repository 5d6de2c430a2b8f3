/*
 * Background task that loads up to maxPages consecutive pages of a PagedRequest. Each intermediate
 * page is published as progress and the last one is returned as the result. The request's callback
 * therefore receives the pages in order, and deliveries stop once the task is cancelled.
 */
package com.pelvalia.api;

class PageLoadTask extends ApiRequestTask {
	
	final PagedRequest request;
	private final int maxPages;
	private int pagesLoaded;
	
	public PageLoadTask(PagedRequest request, int maxPages) {
		super(request);
		this.request = request;
		this.maxPages = maxPages;
	}
	
	@Override
	protected ApiResponse fetchResponse(Void... nothing) {
		return fetchPages(nothing);
	}
	
	protected void deliverPage(final PageResult page) {
		if(!isCancelled()) {
			request.callback.onResponse(page);
		}
	}

	@Override
	protected void deliverResult(ApiResponse result) {
		deliverPage((PageResult) result);
	}
	
	/**
	 * Only the first element is delivered, because fetchPages publishes a single page per call.
	 */
	protected void publishPage(final PageResult... pages) {
		if(!isCancelled()) {
			request.callback.onResponse(pages[0]);
		}
	}
	
	protected PageResult fetchPages(final Void... unused) {
		PageResult result;
		result = request.fetchNextPage();
		// fetchNextPage has just incremented requestCount, so the first page gets index 0, the
		// next 1, and so on.
		result.pageIndex = request.requestCount - 1;
		pagesLoaded++;
		// Stops at the page limit, on a failed page, or when no next key came back. With maxPages
		// 3 and five pages available, pages 0 and 1 are published as progress and page 2 is
		// returned.
		while(pagesLoaded < maxPages && result.isSuccess() && result.hasMorePages()) {						
			publishProgress(new PageResult[] { result });
			result = request.fetchNextPage();
			result.pageIndex = request.requestCount - 1;
			pagesLoaded++;
		}
		
		return result;
	}
	
	@Override
	protected Object doInBackground(Object[] unused) {
		return fetchPages((Void[]) unused);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverPage((PageResult) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] publishedPages) {
		publishPage((PageResult[]) publishedPages);
	}
}
