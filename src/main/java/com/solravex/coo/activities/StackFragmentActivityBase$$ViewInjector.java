/*
 * Binds the three view fields of StackFragmentActivityBase after the parent injector has bound its
 * own, and clears them again in reset. The drawer and toolbar are looked up as required views and
 * cast to their field types, while the fragment container is stored as a plain View.
 */
package com.solravex.coo.activities;

import android.view.View;

import butterknife.ButterKnife;

public class StackFragmentActivityBase$$ViewInjector<T extends StackFragmentActivityBase> extends FragmentActivityBase$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first, so every lookup below runs against an already partly injected
    // target.
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, com.solravex.coo.R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, com.solravex.coo.R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, com.solravex.coo.R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, com.solravex.coo.R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, com.solravex.coo.R.id.layout_fragment_container, "field 'mFragmentContainerView'");
    target.mFragmentContainerView = view;
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mFragmentContainerView = null;
  }
}
