/*
 * Binds the category row holder's titleView to list_item_text_view inside the row view, and the
 * finder throws if the id is absent; reset sets the field back to null.
 */
package com.solravex.coo.fragments.news;

import android.view.View;

import com.solravex.coo.R;

public class NewsHomeFragment$NewsAdapter$CategoryViewHolder$$ViewInjector<T extends com.solravex.coo.fragments.news.NewsHomeFragment.NewsAdapter.CategoryViewHolder> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_text_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.list_item_text_view, "field 'titleView'");
  }

  @Override public void reset(T target) {
    target.titleView = null;
  }
}
