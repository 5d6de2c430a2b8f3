/*
 * Binds a list row to its GeneralListAdapter.ViewHolder: inject stores the row's title text view
 * in the holder, and reset clears that reference.
 */
package com.solravex.coo.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class GeneralListAdapter$ViewHolder$$ViewInjector<T extends GeneralListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, naming the field, when the row has no view with this id.
    view = finder.findRequiredView(source, R.id.list_item_text_view, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.list_item_text_view, "field 'titleTextView'");
  }

  @Override public void reset(T target) {
    target.titleTextView = null;
  }
}
