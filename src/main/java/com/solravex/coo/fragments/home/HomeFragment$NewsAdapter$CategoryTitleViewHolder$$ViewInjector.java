/*
 * Binds the single header TextView of the news list's title row, found by ID inside the view that
 * CategoryTitleViewHolder passes in; reset clears it again.
 */
package com.solravex.coo.fragments.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class HomeFragment$NewsAdapter$CategoryTitleViewHolder$$ViewInjector<T extends com.solravex.coo.fragments.home.HomeFragment.NewsAdapter.CategoryTitleViewHolder>  implements ButterKnife.Injector<T> {
  /**
   * Fails at injection time if the header layout lacks this ID.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_news_categories_header, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.home_news_categories_header, "field 'titleView'");
  }

  @Override public void reset(T target) {
    target.titleView = null;
  }
}
