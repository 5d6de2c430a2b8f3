/*
 * Binds the business details fragment's views from a layout and unbinds them again. inject looks
 * up each of nine ids in the source, casts each view to its field's type and stores it on the
 * target. The year field and the apply button also get click listeners that forward to the
 * fragment's handlers, so those controls respond only after inject has run. reset sets all nine
 * fields back to null, so the fragment keeps no views once its view is gone.
 */
package com.solravex.coo.fragments.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class BusinessDetailsFragment$$ViewInjector<T extends com.solravex.coo.fragments.reports.BusinessDetailsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required. ButterKnife's finder fails with the quoted description when
    // the id is absent from the source, so injection stops at the first missing view.
    view = finder.findRequiredView(source, R.id.business_details_years_linear_layout, "field '_businessDetailsYearsLayout'");
    target._businessDetailsYearsLayout = finder.castView(view, R.id.business_details_years_linear_layout, "field '_businessDetailsYearsLayout'");
    view = finder.findRequiredView(source, R.id.business_details_selected_year, "field '_businessDetailsYears' and method 'businessDetialsClicked'");
    target._businessDetailsYears = finder.castView(view, R.id.business_details_selected_year, "field '_businessDetailsYears'");
    // The debouncing listener ignores taps that arrive before it re-enables itself after the
    // current click. Otherwise it passes the tapped view to the fragment's year picker handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.businessDetialsClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_apply, "field '_applyBtn' and method 'applyButtonClicked'");
    target._applyBtn = finder.castView(view, R.id.btn_apply, "field '_applyBtn'");
    // The apply button gets the same debounced forwarding, here to the apply handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.applyButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.date_range_label, "field 'dateRangeLabel'");
    target.dateRangeLabel = finder.castView(view, R.id.date_range_label, "field 'dateRangeLabel'");
    view = finder.findRequiredView(source, R.id.business_details_encasing_layout, "field 'container'");
    target.container = finder.castView(view, R.id.business_details_encasing_layout, "field 'container'");
    view = finder.findRequiredView(source, R.id.reports_gray_header, "field 'grayHeader'");
    // The gray header is assigned without castView because its field is declared as a plain View.
    target.grayHeader = view;
    view = finder.findRequiredView(source, R.id.business_details_report_table_layout, "field 'tableLayout'");
    target.tableLayout = finder.castView(view, R.id.business_details_report_table_layout, "field 'tableLayout'");
    view = finder.findRequiredView(source, R.id.business_details_report_table_first_column, "field 'tableLayoutHeader'");
    target.tableLayoutHeader = finder.castView(view, R.id.business_details_report_table_first_column, "field 'tableLayoutHeader'");
    view = finder.findRequiredView(source, R.id.business_details_report_no_data_msg_label, "field 'noDataMsgTextView'");
    target.noDataMsgTextView = finder.castView(view, R.id.business_details_report_no_data_msg_label, "field 'noDataMsgTextView'");
  }

  /**
   * Nulls exactly the fields that inject assigned. The click listeners set on the views are left
   * in place.
   */
  @Override public void reset(T target) {
    target._businessDetailsYearsLayout = null;
    target._businessDetailsYears = null;
    target._applyBtn = null;
    target.dateRangeLabel = null;
    target.container = null;
    target.grayHeader = null;
    target.tableLayout = null;
    target.tableLayoutHeader = null;
    target.noDataMsgTextView = null;
  }
}
