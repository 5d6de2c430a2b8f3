/*
 * Wires item clicks on the menu list to a MenuFragment: inject finds the required list by ID and
 * installs a listener that passes only the clicked position to selectedMenuItem.
 */
package com.solravex.coo.fragments.home;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class MenuFragment$$ViewInjector<T extends com.solravex.coo.fragments.home.MenuFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_menu_drawer, "method 'selectedMenuItem'");
    ((AdapterView<?>)view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.selectedMenuItem(p2);
        }
      });
  }

  /**
   * Nothing to clear, since inject sets no fields on the target.
   */
  @Override public void reset(T target) {
  }
}
