/*
 * Inflates the web view layout, injects webView and wires the error view. showError hides the web
 * view and retry shows it again before the base class calls onRetry.
 */
package com.solravex.coo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;

/**
 * A screen that shows a web view, with the error view and its retry button.
 */
public abstract class WebViewFragmentBase extends FragmentBase {

	@InjectView(R.id.webview)
	protected WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_web_view, container, false);
		// Injection runs before setErrorView and before any subclass use, so webView is non-null
		// after onCreateView.
		ButterKnife.inject(this, v);
		setErrorView(v);
		return v;
	}

	@Override
	protected void showError() {
		super.showError();
		webView.setVisibility(View.GONE);
	}

	@Override
	protected void retry() {
		webView.setVisibility(View.VISIBLE);
		super.retry();
	}
}
