/*
 * Binds the kit comparison list's recycler view from the inflated layout into the fragment's
 * mRecyclerView field, failing through the finder if the view is missing or has another type, and
 * reset clears the field again.
 */
package com.solravex.coo.fragments.kitcomparison;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class KitComparisonFragment$$ViewInjector<T extends KitComparisonFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kit_comparison_recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.kit_comparison_recycle_view, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
