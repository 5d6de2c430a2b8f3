/*
 * Fetches the community page's address from the network manager and shows that page in the base
 * class's WebView. Both onActivityCreated and onRetry run the same fetch. A successful response
 * has its escaping stripped and is loaded with JavaScript enabled. The progress view shown before
 * the request is hidden when the request fails, with a toast, or when the page finishes loading.
 */
package com.solravex.coo.fragments.community;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.localytics.android.Localytics;
import com.solravex.coo.fragments.WebViewFragmentBase;
import com.solravex.coo.interfaces.NetworkManager;

public class CommunityFragment extends WebViewFragmentBase {

	private static final String TAG = CommunityFragment.class.getSimpleName();

	public static CommunityFragment newInstance() {

		return new CommunityFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");

		super.onActivityCreated(savedInstanceState);

		// load the community url from the service.
		getWebUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The screen view is recorded every time the view is created, not just once per fragment
		// instance.
		Localytics.tagScreen("Community");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onRetry() {
		// Retrying repeats the whole fetch, so the progress view is shown again.
		getWebUrl();
	}

	private void getWebUrl() {
		showProgressView();
		networkManager.getCommunityUrl(TAG, new NetworkManager.NetworkResponseListener<String>() {
			@Override
			public void networkRequestCompleted(String response) {
				response = response.replace("\\", "");
				response = response.replace("\"", "");
				loadWebview(response);
			}

			@Override
			public void networkRequestFailed(NetworkManager.ResponseError error) {
				// Nothing retries automatically here; the progress view is hidden and the WebView
				// keeps whatever it showed before.
				hideProgressView();
				Toast.makeText(getActivity(), "Error loading webview", Toast.LENGTH_SHORT).show();
			}

		});

	}

	private void loadWebview(String url) {
		try {
			// The client is set before loadUrl so that onPageFinished for this first load reaches
			// Callback.
			webView.setWebViewClient(new Callback());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			webView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	private class Callback extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load each link itself instead of handing it to
			// another app.
			return (false);
		}

		@Override
		public void onPageFinished(WebView view, String loadedUrl) {
			super.onPageFinished(view, loadedUrl);
			// This runs for every finished page, including later navigations inside the WebView,
			// and hides progress each time.
			hideProgressView();
		}
	}
}
