/*
 * Binds ArticleFragment's view. inject first lets the base injector bind its own fields, then
 * looks up the required R.id.webview view, casts it and stores it in webView; reset does the same
 * two steps in the same order and clears the field.
 */
package com.solravex.coo.fragments.news;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solravex.coo.R;
import com.solravex.coo.fragments.WebViewFragmentBase$$ViewInjector;

public class ArticleFragment$$ViewInjector<T extends ArticleFragment> extends WebViewFragmentBase$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.webView = null;
  }
}
