/*
 * Generated binding for OrderListHomeFragment. inject looks up each annotated view in the inflated
 * layout, stores it in the matching field and wires the three click handlers, and reset clears the
 * fields again. The fragment calls inject from onCreateView and reset from onDestroyView, so the
 * fields are only usable in between.
 */
package com.solravex.coo.fragments.orders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

// Generated code from Butter Knife. Do not modify!
public class OrderListHomeFragment$$ViewInjector<T extends com.solravex.coo.fragments.orders.OrderListHomeFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when a view id is absent from the layout, so the layout must contain
   * all five ids. target is final so that the listeners below can call back into it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewStartDate, "field 'mStartDateTextView' and method 'startDateClicked'");
    target.mStartDateTextView = finder.castView(view, R.id.textViewStartDate, "field 'mStartDateTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startDateClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewEndDate, "field 'mEndDateTextView' and method 'endDateClicked'");
    target.mEndDateTextView = finder.castView(view, R.id.textViewEndDate, "field 'mEndDateTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.endDateClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.orders_list_filter_start_date_label, "field 'mStartDateLabel'");
    target.mStartDateLabel = finder.castView(view, R.id.orders_list_filter_start_date_label, "field 'mStartDateLabel'");
    view = finder.findRequiredView(source, R.id.orders_list_filter_end_date_label, "field 'mEndDateLabel'");
    target.mEndDateLabel = finder.castView(view, R.id.orders_list_filter_end_date_label, "field 'mEndDateLabel'");
    view = finder.findRequiredView(source, R.id.orders_list_filter_apply_button, "field 'mApplyButton' and method 'applyButtonClicked'");
    target.mApplyButton = finder.castView(view, R.id.orders_list_filter_apply_button, "field 'mApplyButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.applyButtonClicked(p0);
        }
      });
  }

  /**
   * Clears every bound field so the fragment holds no views after its view is destroyed.
   */
  @Override public void reset(T target) {
    target.mStartDateTextView = null;
    target.mEndDateTextView = null;
    target.mStartDateLabel = null;
    target.mEndDateLabel = null;
    target.mApplyButton = null;
  }
}
