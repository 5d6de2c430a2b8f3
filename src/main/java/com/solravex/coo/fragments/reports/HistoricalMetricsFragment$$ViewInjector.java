/*
 * Binds the five view fields of a HistoricalMetricsFragment to views in an inflated layout, and
 * clears them again. HistoricalMetricsFragment runs it through ButterKnife.inject in onCreateView
 * and ButterKnife.reset in onDestroyView. So those fields are set only between the two calls.
 */
package com.solravex.coo.fragments.reports;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class HistoricalMetricsFragment$$ViewInjector<T extends com.solravex.coo.fragments.reports.HistoricalMetricsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up a required view by id and casts it to the field's type. The quoted field
    // name goes into the error ButterKnife raises when the view is missing or of another type. A
    // layout lacking any of these ids fails here.
    view = finder.findRequiredView(source, R.id.historical_metrics_layout, "field 'container'");
    target.container = (LinearLayout) finder.castView(view, R.id.historical_metrics_layout, "field 'container'");
    view = finder.findRequiredView(source, R.id.historical_metrics_report_consultant_name_label, "field 'nameLabelTxtView'");
    target.nameLabelTxtView = (TextView) finder.castView(view, R.id.historical_metrics_report_consultant_name_label, "field 'nameLabelTxtView'");
    view = finder.findRequiredView(source, R.id.historical_metrics_report_table_layout, "field 'tableLayout'");
    target.tableLayout = (TableLayout) finder.castView(view, R.id.historical_metrics_report_table_layout, "field 'tableLayout'");
    view = finder.findRequiredView(source, R.id.historical_metrics_report_table_first_column, "field 'tableLayoutHeader'");
    // tableLayoutHeader is bound to the first-column table, which holds each row's fixed first
    // cell, not to a header row.
    target.tableLayoutHeader = (TableLayout) finder.castView(view, R.id.historical_metrics_report_table_first_column, "field 'tableLayoutHeader'");
    view = finder.findRequiredView(source, R.id.historical_metrics_report_no_data_msg_label, "field 'noDataMsgTextView'");
    target.noDataMsgTextView = (TextView) finder.castView(view, R.id.historical_metrics_report_no_data_msg_label, "field 'noDataMsgTextView'");
  }

  /**
   * Nulling the fields after the view is destroyed drops the fragment's references to the old
   * views.
   */
  @Override public void reset(T target) {
    target.container = null;
    target.nameLabelTxtView = null;
    target.tableLayout = null;
    target.tableLayoutHeader = null;
    target.noDataMsgTextView = null;
  }
}
