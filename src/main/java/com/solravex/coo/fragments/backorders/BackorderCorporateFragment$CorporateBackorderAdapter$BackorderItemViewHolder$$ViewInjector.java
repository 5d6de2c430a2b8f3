/*
 * Binds the three widgets of a corporate backorder item row to its holder. inject finds each
 * required view by id in the source and casts it to the field's type: name and eta as TextView,
 * the info button as ImageButton. reset nulls the same three fields.
 */
package com.solravex.coo.fragments.backorders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class BackorderCorporateFragment$CorporateBackorderAdapter$BackorderItemViewHolder$$ViewInjector<T extends BackorderCorporateFragment.CorporateBackorderAdapter.BackorderItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description handed to the finder, so a view that cannot be
    // found or cast is reported by field.
    view = (View) finder.findRequiredView(source, R.id.backorder_corporate_name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.backorder_corporate_name_text_view, "field 'nameTextView'");
    view = (View) finder.findRequiredView(source, R.id.backorder_corporate_eta_text_view, "field 'etaTextView'");
    target.etaTextView = (TextView) finder.castView(view, R.id.backorder_corporate_eta_text_view, "field 'etaTextView'");
    view = (View) finder.findRequiredView(source, R.id.backorder_corporate_info_image_button, "field 'infoButton'");
    target.infoButton = (ImageButton) finder.castView(view, R.id.backorder_corporate_info_image_button, "field 'infoButton'");
  }

  @Override public void reset(T target) {
    target.nameTextView = null;
    target.etaTextView = null;
    target.infoButton = null;
  }
}
