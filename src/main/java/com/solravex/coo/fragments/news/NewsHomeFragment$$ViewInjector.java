/*
 * Binds NewsHomeFragment's mRecyclerView. inject finds news_home_recycler_view in the source and
 * casts it into the field, and the finder throws if the id is missing. reset sets the field back
 * to null.
 */
package com.solravex.coo.fragments.news;

import android.view.View;

import com.solravex.coo.R;

public class NewsHomeFragment$$ViewInjector<T extends com.solravex.coo.fragments.news.NewsHomeFragment> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_home_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.news_home_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
