/*
 * Binds the WebView field for the fragment: inject lets the base injector bind the inherited views
 * first, then finds the required view with the webview id and casts it into the field, and reset
 * clears the base bindings before setting the field to null.
 */
package com.solravex.coo.fragments.dailysales;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solravex.coo.R;
import com.solravex.coo.fragments.WebViewFragmentBase$$ViewInjector;

public class DailySalesFragment$$ViewInjector<T extends com.solravex.coo.fragments.dailysales.DailySalesFragment>
        extends WebViewFragmentBase$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    target.webView = null;
  }
}
