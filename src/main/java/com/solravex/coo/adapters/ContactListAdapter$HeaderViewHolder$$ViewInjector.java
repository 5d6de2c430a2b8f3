/*
 * Connects the section header text view of a contact list header holder: inject looks it up by id
 * in the source, failing if it is absent, and reset clears the field again.
 */
package com.solravex.coo.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class ContactListAdapter$HeaderViewHolder$$ViewInjector<T extends ContactListAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_section_header_text_view, "field 'headerTitleTextView'");
    target.headerTitleTextView = finder.castView(view, R.id.list_section_header_text_view, "field 'headerTitleTextView'");
  }

  @Override public void reset(T target) {
    target.headerTitleTextView = null;
  }
}
