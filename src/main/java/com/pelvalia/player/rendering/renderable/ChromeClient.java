package com.pelvalia.player.rendering.renderable;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Chrome client of a POI's web page: the page may use the location (the WebView enables
 * geolocation) and its console goes to the log.
 */
class ChromeClient extends WebChromeClient {

	ChromeClient(WebViewRenderable renderable) {
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage message) {
		Log.d(WebViewRenderable.TAG, message.sourceId() + ":" + message.lineNumber() + ": " + message.message());
		return true;
	}
}
