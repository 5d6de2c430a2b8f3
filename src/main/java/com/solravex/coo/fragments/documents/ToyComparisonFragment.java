/*
 * Shows a fixed toy comparison document in the inherited WebView. loadWebView runs once the
 * activity is created and again whenever onRetry is called. It shows the progress view, sets a
 * client that loads tapped links inside the WebView and hides the progress view when a page
 * finishes, enables JavaScript and plugins, and loads the URL. The analytics screen tag is sent
 * from onCreateView.
 */
package com.solravex.coo.fragments.documents;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.localytics.android.Localytics;
import com.solravex.coo.fragments.WebViewFragmentBase;

public class ToyComparisonFragment extends WebViewFragmentBase {

    private static final String TAG = ToyComparisonFragment.class.getSimpleName();

    public static ToyComparisonFragment newInstance() {
        ToyComparisonFragment f = new ToyComparisonFragment();
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated follows onCreateView, so the WebView of the base class exists before
        // this load starts.
        loadWebView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Sent on every view creation, for example again after the fragment's view is rebuilt.
        Localytics.tagScreen("Toy Comparison");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onRetry() {
        loadWebView();
    }

    private void loadWebView() {
        String url = "https://shop.example/CMSPages/GetFile.aspx?nodeguid=a7fb9ba2-43d2-4eee-a39f-cb086a2f4095&lang=en-US";

        showProgressView();
        // A fresh client replaces any earlier one, so repeated retries do not stack clients.
        webView.setWebViewClient(new Callback());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.loadUrl(url);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // false keeps navigation in this WebView, so a followed link opens here rather than in
            // a browser.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each finished page load, so a link followed inside the page also ends by
            // hiding the progress view.
            hideProgressView();
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
