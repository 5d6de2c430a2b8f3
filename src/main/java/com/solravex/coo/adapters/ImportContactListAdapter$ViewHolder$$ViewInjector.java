/*
 * Connects the name text view and selection checkbox of an import contact row holder: inject finds
 * each by id in the source, failing if either is missing, and reset clears both fields so the
 * holder no longer refers to those views.
 */
package com.solravex.coo.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class ImportContactListAdapter$ViewHolder$$ViewInjector<T extends ImportContactListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_import_list_item_text_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.contact_import_list_item_text_view, "field 'textView'");
    view = finder.findRequiredView(source, R.id.contact_import_list_item_checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.contact_import_list_item_checkbox, "field 'checkBox'");
  }

  @Override public void reset(T target) {
    target.textView = null;
    target.checkBox = null;
  }
}
