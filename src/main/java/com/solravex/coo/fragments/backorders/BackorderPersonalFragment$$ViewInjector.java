/*
 * Binds the personal backorder fragment's recycler view: inject finds the required view by id in
 * the source, casts it to RecyclerView and stores it in mRecyclerView, and reset sets that field
 * back to null.
 */
package com.solravex.coo.fragments.backorders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class BackorderPersonalFragment$$ViewInjector<T extends BackorderPersonalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backlog_personal_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.backlog_personal_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
