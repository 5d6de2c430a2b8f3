/*
 * Fills the two view fields of a NavigationMenuAdapter.ViewHolder from the row view passed as
 * source, when the holder's constructor calls ButterKnife.inject.
 */
package com.solravex.coo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

/**
 * Binds the row's icon and title by id. Both are required, so injection fails if either is
 * missing.
 */
public class NavigationMenuAdapter$ViewHolder$$ViewInjector<T extends NavigationMenuAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.nav_menu_icon, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.nav_menu_icon, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.nav_menu_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.nav_menu_title, "field 'titleTextView'");
  }

  /**
   * Clears both fields so the holder stops referencing the row's views.
   */
  @Override public void reset(T target) {
    target.iconImageView = null;
    target.titleTextView = null;
  }
}
