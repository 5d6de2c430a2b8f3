/*
 * Handles WebView page events for a WebViewRenderable: a finished page sets loaded, which lets
 * preRender go ahead, and syncs cookies. Every link navigation is cancelled and instead posted on
 * the event bus as a RenderableEvent carrying the POI and URL.
 */
package com.pelvalia.player.rendering.renderable;

import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvalia.player.EventBusHolder;
import com.pelvalia.util.DeviceQuirks;

class WebPageClient extends WebViewClient {
	
	final WebViewRenderable renderable;

	WebPageClient(WebViewRenderable renderable) {
		this.renderable = renderable;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		renderable.loaded = true;
		
		CookieSyncManager.getInstance().sync();
		
		if(DeviceQuirks.preHoneycomb) {
			view.getContext().sendBroadcast(new Intent("com.pelvalia.redraw_ui"));
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		EventBusHolder.getEventBus().post(new RenderableEvent(renderable.poi, url));
		return true;
	}

}
