/*
 * Binds a personal backorder row holder's three text views (name, quantity and status): inject
 * finds each required view by id in the source and casts it to TextView before storing it, and
 * reset nulls the same three fields.
 */
package com.solravex.coo.fragments.backorders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class BackorderPersonalFragment$PersonalBackorderAdapter$ViewHolder$$ViewInjector<T extends BackorderPersonalFragment.PersonalBackorderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backorder_personal_name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) finder.castView(view, R.id.backorder_personal_name_text_view, "field 'nameTextView'");
    view = (View) finder.findRequiredView(source, R.id.backorder_personal_quantity_text_view, "field 'quantityTextView'");
    target.quantityTextView = (TextView) finder.castView(view, R.id.backorder_personal_quantity_text_view, "field 'quantityTextView'");
    view = (View) finder.findRequiredView(source, R.id.backorder_personal_status_text_view, "field 'statusTextView'");
    target.statusTextView = (TextView) finder.castView(view, R.id.backorder_personal_status_text_view, "field 'statusTextView'");
  }

  /**
   * Leaves dividerView untouched, since that field is not bound here but assigned by the adapter.
   */
  @Override public void reset(T target) {
    target.nameTextView = null;
    target.quantityTextView = null;
    target.statusTextView = null;
  }
}
