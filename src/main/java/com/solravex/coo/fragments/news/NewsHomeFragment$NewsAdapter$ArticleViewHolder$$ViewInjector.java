/*
 * Fills an article row holder's three text fields from its row view. inject finds each id in turn
 * and casts it into the matching field: title, posted line, then detail line. Each lookup is
 * required, so a missing id stops the binding. reset sets all three fields back to null.
 */
package com.solravex.coo.fragments.news;

import android.view.View;

import com.solravex.coo.R;

public class NewsHomeFragment$NewsAdapter$ArticleViewHolder$$ViewInjector<T extends com.solravex.coo.fragments.news.NewsHomeFragment.NewsAdapter.ArticleViewHolder> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.article_list_title_text_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.article_list_title_text_view, "field 'titleView'");
    // The quoted description names the field the id belongs to, so a failed lookup reports which
    // field it was meant for.
    view = finder.findRequiredView(source, R.id.article_list_middle_text_view, "field 'postedInformationView'");
    target.postedInformationView = finder.castView(view, R.id.article_list_middle_text_view, "field 'postedInformationView'");
    view = finder.findRequiredView(source, R.id.article_list_bottom_text_view, "field 'detailInformationView'");
    target.detailInformationView = finder.castView(view, R.id.article_list_bottom_text_view, "field 'detailInformationView'");
  }

  /**
   * After this runs, the holder's text fields are null until inject runs again on a row view.
   */
  @Override public void reset(T target) {
    target.titleView = null;
    target.postedInformationView = null;
    target.detailInformationView = null;
  }
}
