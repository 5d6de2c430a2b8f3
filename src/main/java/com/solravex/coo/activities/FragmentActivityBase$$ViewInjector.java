/*
 * Binds the optional action bar title of a FragmentActivityBase and clears it on reset;
 * findOptionalView lets a layout lack that id and leaves actionBarTitle null.
 */
package com.solravex.coo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class FragmentActivityBase$$ViewInjector<T extends FragmentActivityBase> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.action_bar_title, null);
    target.actionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'actionBarTitle'");
  }

  @Override public void reset(T target) {
    // Nulling the field on reset keeps the activity from holding a view after it is unbound.
    target.actionBarTitle = null;
  }
}
