/*
 * newInstance stores the URL in the fragment's arguments. The first load and every retry both go
 * through loadWebView. It shows the progress overlay and installs a client that hides the overlay
 * on finish, or hides it and shows the error view on failure. It then loads the URL.
 */
package com.solravex.coo.fragments.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solravex.coo.fragments.WebViewFragmentBase;

/**
 * Shows one help page (a StaticWebView's URL) in the web view, with progress until it is loaded.
 */
public class StaticWebViewFragment extends WebViewFragmentBase {

    private static final String TAG = StaticWebViewFragment.class.getSimpleName();
    private static final String ARG_URL = "url";

    public static StaticWebViewFragment newInstance(String url) {
        StaticWebViewFragment fragment = new StaticWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so webView is already injected.
        loadWebView();
    }

    @Override
    protected void onRetry() {
        loadWebView();
    }

    private void loadWebView() {
        showProgressView();
        // The client is installed before loadUrl so its callbacks see this load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideProgressView();
                showError();
            }
        });
        // The URL comes from the arguments, which survive the fragment being recreated.
        webView.loadUrl(getArguments().getString(ARG_URL));
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
