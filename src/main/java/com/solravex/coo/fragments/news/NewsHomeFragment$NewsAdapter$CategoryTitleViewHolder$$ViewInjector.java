/*
 * Binds the category header holder's titleView to label_news_categories_header inside the row
 * view, and the finder throws if the id is missing; reset clears the field again.
 */
package com.solravex.coo.fragments.news;

import android.view.View;

import com.solravex.coo.R;

public class NewsHomeFragment$NewsAdapter$CategoryTitleViewHolder$$ViewInjector<T extends com.solravex.coo.fragments.news.NewsHomeFragment.NewsAdapter.CategoryTitleViewHolder> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_news_categories_header, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.label_news_categories_header, "field 'titleView'");
  }

  @Override public void reset(T target) {
    target.titleView = null;
  }
}
