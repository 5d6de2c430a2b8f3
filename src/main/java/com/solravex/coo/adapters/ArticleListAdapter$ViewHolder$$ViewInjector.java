/*
 * Binds and unbinds the three text views of an article row's holder for ButterKnife: inject looks
 * up each view by id in the source and stores it in the matching field, and reset sets all three
 * fields back to null.
 */
package com.solravex.coo.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class ArticleListAdapter$ViewHolder$$ViewInjector<T extends ArticleListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so each of
    // the three ids must exist in the layout the holder is built from.
    view = finder.findRequiredView(source, R.id.article_list_title_text_view, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.article_list_title_text_view, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.article_list_middle_text_view, "field 'postedInformationTextView'");
    target.postedInformationTextView = finder.castView(view, R.id.article_list_middle_text_view, "field 'postedInformationTextView'");
    view = finder.findRequiredView(source, R.id.article_list_bottom_text_view, "field 'detailInformationTextView'");
    target.detailInformationTextView = finder.castView(view, R.id.article_list_bottom_text_view, "field 'detailInformationTextView'");
  }

  @Override public void reset(T target) {
    target.titleTextView = null;
    target.postedInformationTextView = null;
    target.detailInformationTextView = null;
  }
}
