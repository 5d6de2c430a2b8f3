/*
 * Binds the header row holder of the corporate backorder list: inject finds the required header
 * text view by id in the source, casts it to TextView and stores it in titleView, and reset clears
 * that field.
 */
package com.solravex.coo.fragments.backorders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class BackorderCorporateFragment$CorporateBackorderAdapter$CategoryTitleViewHolder$$ViewInjector<T extends BackorderCorporateFragment.CorporateBackorderAdapter.CategoryTitleViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backorder_header_text_view, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.backorder_header_text_view, "field 'titleView'");
  }

  @Override public void reset(T target) {
    target.titleView = null;
  }
}
