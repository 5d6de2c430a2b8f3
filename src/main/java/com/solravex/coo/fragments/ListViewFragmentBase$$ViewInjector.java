package com.solravex.coo.fragments;

import butterknife.ButterKnife;

/**
 * The base list screen binds its views itself; subclasses' injectors extend this one.
 */
public class ListViewFragmentBase$$ViewInjector<T extends ListViewFragmentBase> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void reset(T target) {
  }
}
