/*
 * Butter Knife injector that binds webView to R.id.webview, throwing with the quoted field name
 * when it is missing; reset clears the field.
 */
package com.solravex.coo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class WebViewFragmentBase$$ViewInjector<T extends WebViewFragmentBase> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.webView = null;
  }
}
