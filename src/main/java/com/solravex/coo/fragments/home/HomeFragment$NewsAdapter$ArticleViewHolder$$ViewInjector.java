/*
 * Binds the three text fields of a news article row. inject finds each required view by ID inside
 * the row view that ArticleViewHolder's constructor passes in and casts it into the holder. reset
 * sets the same fields back to null.
 */
package com.solravex.coo.fragments.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class HomeFragment$NewsAdapter$ArticleViewHolder$$ViewInjector<T extends com.solravex.coo.fragments.home.HomeFragment.NewsAdapter.ArticleViewHolder>  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_news_title_text_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.home_news_title_text_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.home_news_middle_text_view, "field 'postedInformationView'");
    target.postedInformationView = finder.castView(view, R.id.home_news_middle_text_view, "field 'postedInformationView'");
    view = finder.findRequiredView(source, R.id.home_news_bottom_text_view, "field 'detailInformationView'");
    target.detailInformationView = finder.castView(view, R.id.home_news_bottom_text_view, "field 'detailInformationView'");
  }

  /**
   * Mirrors inject field for field; the holder's newsArticle is not a view and is left as it is.
   */
  @Override public void reset(T target) {
    target.titleView = null;
    target.postedInformationView = null;
    target.detailInformationView = null;
  }
}
