/*
 * Binds MainActivity's logo text view after the parent injector binds its own views, and clears it
 * again on reset. findRequiredView makes a missing logo_text_view in the layout fail at inject
 * time.
 */
package com.solravex.coo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class MainActivity$$ViewInjector<T extends MainActivity> extends FragmentActivityBase$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.logo_text_view, "field 'logoTextView'");
    target.logoTextView = finder.castView(view, R.id.logo_text_view, "field 'logoTextView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.logoTextView = null;
  }
}
