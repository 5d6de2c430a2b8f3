/*
 * Fetches a page with jsoup on a background thread, carrying cookies both ways between the
 * platform CookieManager and the request, then loads the rewritten HTML into the renderable's
 * WebView on the main thread. loadHtml stores url and baseUri in fields that onHtmlLoaded reads
 * later, so the background step must finish before the post step on the same task. Configured
 * headers are added, and the head is given a viewport meta tag with target-densitydpi=device-dpi.
 */
package com.pelvalia.player.rendering.renderable;

import android.os.AsyncTask;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelvalia.player.PlayerConfig;

import java.io.IOException;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class HtmlLoadTask extends AsyncTask<String,Void,String> {

	final WebViewRenderable renderable;
	private String baseUri;
	private String url;

	HtmlLoadTask(WebViewRenderable renderable) {
		this.renderable = renderable;
	}
	
	protected String loadHtml(String... params) {
		url = params[0];

		try {
			Connection connection = Jsoup.connect(url);

			CookieManager cookieManager = CookieManager.getInstance();
			String cookies = cookieManager.getCookie(url);

			if(cookies != null && !"".equals(cookies)) {
				// Pairs are split on '=', so a value that itself contains '=' gives more than two
				// parts and is skipped; for 'a=1; b=x=y' only a=1 is sent.
				for(String cookieStr : cookies.split("; ")) {
					String parts[] = cookieStr.split("=");
					
					if(parts.length == 2)
						connection.cookie(parts[0], parts[1]);
				}
			}

			Map<String,String> headers = PlayerConfig.getInstance().getHeaders();
			
			for(String header : headers.keySet()) {
				connection.header(header, headers.get(header));
			}

			Document html = connection.get();
			
			baseUri = html.baseUri();

			Map<String,String> cookie = connection.response().cookies();

			if(cookie != null && cookie.size() > 0) {
				for(String name : cookie.keySet()) {
					String value = cookie.get(name);

					cookieManager.setCookie(url, name + "=" + value);
				}

				CookieSyncManager.getInstance().sync();
			}

			Element head = html.head();

			// Make the viewport meta tag use target-densitydpi=device-dpi
			if(head != null) {
				Element meta = null;
				Elements metaElements = head.getElementsByAttributeValue("name", "viewport");

				// When several viewport meta elements exist, the last one wins.
				for(int i = 0; i < metaElements.size(); i ++) {
					if("meta".equals(metaElements.get(i).tagName()))
						meta = metaElements.get(i);
				}

				if(meta != null) {
					String content = meta.attr("content");

					// For example 'width=device-width' becomes 'width=device-width,
					// target-densitydpi=device-dpi'; content already naming target-densitydpi is
					// left as it is.
					if(content != null && !content.contains("target-densitydpi")) {
						content += ", target-densitydpi=device-dpi";

						meta.attr("content", content);
					}
				} else {
					head.prepend("<meta name='viewport' content='target-densitydpi=device-dpi' />");
				}
			}

			return html.html();
		} catch(IllegalArgumentException e) {
			Log.e(WebViewRenderable.TAG, "Failed to load data", e);
		} catch (IOException e) {
			Log.e(WebViewRenderable.TAG, "Failed to load data", e);
		}

		// A null result makes onHtmlLoaded skip loading the WebView.
		return null;
	}

	protected void onHtmlLoaded(String html) {					
		if(html != null && renderable.webView != null) {
			renderable.webView.loadDataWithBaseURL(baseUri, html, "text/html", "utf-8", url);
		}
        
        // The field is cleared whether or not the page was loaded.
        renderable.loadTask = null;
	
	}

	@Override
	protected String doInBackground(String... params) {
		return loadHtml(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onHtmlLoaded(result);
	}
}
