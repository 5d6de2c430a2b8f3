/*
 * Shows the media center in a WebView. A GET to the server's media center login endpoint returns a
 * params object. Its bn, payplan and token values are appended as query parameters to a fixed web
 * address, and that URL is loaded with JavaScript and DOM storage on and caching off. The fetch
 * starts from onActivityCreated and again from onRetry. The progress view it shows is hidden by
 * the page-finished callback or by the error listener, and the WebView client hands mailto: and
 * sms: links to a matching app through an intent.
 */
package com.solravex.coo.fragments.mediacenter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.localytics.android.Localytics;
import com.solravex.coo.EnvironmentConfigs;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.WebViewFragmentBase;
import com.solravex.coo.utils.QueryString;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaCenterFragment extends WebViewFragmentBase {
	private final static String TAG = MediaCenterFragment.class.getSimpleName();
	/**
	 * Built once, when the class loads, from the environment's web service host.
	 */
	protected final static String MEDIA_CENTER_URL = EnvironmentConfigs.WEBSERVICE_HOST_URL() + "/mediacenter/login";

	/**
	 * These four fields are filled on each successful response, and constructUrl joins them into
	 * the URL that is loaded.
	 */
	private String webViewUrl;
	private String bn;
	private String payplan;
	private String token;
    private RequestQueue requestQueue;

	/* Instantiate Fragment with Arguments */
	public static MediaCenterFragment newInstance(MediaCenterFragment mediaCenter) {
		MediaCenterFragment f = new MediaCenterFragment();

		Bundle args = new Bundle();

		f.setArguments(args);
		return f;
	}

	@Override
	protected void onRetry() {
		getWebUrl();
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Starts the first fetch once the view has been created; onRetry repeats the same path.
		getWebUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

        // Records a screen view for analytics each time the view is built, including when it is
        // recreated.
        Localytics.tagScreen("Media Center");

		return v;
	}

    /*
     * STEPS: 1. get webview url 2. set webview params, i.e. token, user
     * account, etc. 3. load webview
     */
    private void getWebUrl() {
        showProgressView();

        String path = MEDIA_CENTER_URL;

        // Each fetch makes a new queue from the application context, so the queue does not hold on
        // to the activity.
        requestQueue = Volley.newRequestQueue(getPRApplication().getApplicationContext());

        // This is a GET with no request body, and Volley calls both listeners on the main thread,
        // so they can touch views directly.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, path, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        JSONObject paramObj = null;
                        try {
                            // If the params object or any of its three keys is missing, a
                            // JSONException is thrown and only printed, and no page is loaded.
                            paramObj = response.getJSONObject("params");

                            // Resetting to the bare address on every response keeps constructUrl
                            // from adding a second query string to the previous one after a retry.
                            webViewUrl = "https://mc.roqlogic.com/";
                            bn = paramObj.getString("bn");
                            payplan = paramObj.getString("payplan");
                            token = paramObj.getString("token");
                            if (response != null) {
                                // Backslashes and double quotes are stripped from the whole URL,
                                // so a quoted value such as "abc" arrives as abc.
                                String url = constructUrl().replace("\\", "").replace("\"", "");
                                loadWebview(url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // The answer may come after the user has left the screen.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Error loading webview", Toast.LENGTH_SHORT).show();
                hideProgressView();
            }
        });

        // Queuing sends the request asynchronously, and exactly one of the two listeners runs
        // later.
        requestQueue.add(jor);

    }

	/**
	 * Load the webview that actually used for media center.
	 * 
	 * @param url
	 */
	private void loadWebview(String url) {
		try {
			// The client is set before loadUrl, so link interception and onPageFinished already
			// apply to the first page.
			webView.setWebViewClient(new Callback());

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// force "no cache"

			webView.loadUrl(url);
			// A transparent background lets the fragment's own background show behind the page.
			webView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returning false for any URL that is not mailto: or sms: lets the WebView load it itself.
	 */
	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// WebViews normally can't handle mailto: or sms: links. So we have
			// to simulate the behavior, i.e. open up the default email or sms
			// app with prefilled information including subject, body, etc.
			if (url.startsWith("mailto:") || url.startsWith("sms:")) {
				String[] parts = url.split("\\?|\\&", 2);
				String query = parts.length > 1 ? parts[1] : null;
				Map<String, List<String>> query_parts;
				try {
					query_parts = QueryString.splitQuery(query);
				} catch (UnsupportedEncodingException e) {
					// A query that cannot be decoded returns false, which leaves the link to the
					// WebView.
					return false;
				}

				Intent intent;
				if (url.startsWith("sms:")) {
					// For sms:, ACTION_SEND with a wildcard type offers any app that accepts
					// shared content, and the number in the URL is not passed on.
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("*/*");
				} else {
					// ACTION_SENDTO with a bare mailto: URI limits the choice to email apps, and
					// the address in the URL is not passed on.
					intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:"));
				}
				if (query_parts.containsKey("subject")) {
					// When a key is repeated, only its first value is used.
					intent.putExtra(Intent.EXTRA_SUBJECT, query_parts.get("subject").get(0));
				}
				if (query_parts.containsKey("body")) {
					intent.putExtra(Intent.EXTRA_TEXT, query_parts.get("body").get(0));
				}
				// The intent starts only if some app resolves it, which avoids
				// ActivityNotFoundException. True is returned either way, so the WebView never
				// navigates to these links.
				if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
					startActivity(intent);
				}
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This also fires for later pages loaded in the same WebView, not only for the first
			// media center page.
			hideProgressView();
		}
	}

	/*
	 * utilize communicator to start new fragment
	 */
	@Override
	public void responseToSelected(Object selectedItem, int frag) {
		((StackFragmentActivityBase) getActivity()).startFragment(MediaCenterFragment.newInstance((MediaCenterFragment) selectedItem), "");
	}

	private String constructUrl() {
		// With bn A1, payplan P2 and token T3 the result is base?bn=A1&payplan=P2&token=T3, with
		// each value inserted as it is.
		webViewUrl = webViewUrl + "?bn=" + bn + "&payplan=" + payplan + "&token=" + token;
		return webViewUrl;
	}

}
