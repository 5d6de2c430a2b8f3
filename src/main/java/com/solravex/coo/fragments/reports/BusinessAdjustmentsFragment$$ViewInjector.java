/*
 * Binds the report screen's layout views to the fields of a BusinessAdjustmentsFragment and later
 * releases them. inject looks up each of the eleven views by resource id in the given source,
 * casts it to the field's widget type and assigns it. reset sets the same eleven fields back to
 * null. The fragment calls inject once its layout is inflated and reset when its view is
 * destroyed, so the fields hold views only between those two calls.
 */
package com.solravex.coo.fragments.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class BusinessAdjustmentsFragment$$ViewInjector<T extends com.solravex.coo.fragments.reports.BusinessAdjustmentsFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks one of these ids makes
     * ButterKnife throw rather than leave the field null. The quoted field name is put into that
     * error message, and into the message of a failed cast.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      // The one view variable is reused for each lookup. Each pair of lines finds one view, then
      // casts and stores it, and no lookup depends on another, so the pairs can run in any order.
      view = finder.findRequiredView(source, R.id.business_adjustments_years_linear_layout, "field '_businessAdjustmentsYearsLayout'");
      target._businessAdjustmentsYearsLayout = (LinearLayout) finder.castView(view, R.id.business_adjustments_years_linear_layout, "field '_businessAdjustmentsYearsLayout'");
      view = finder.findRequiredView(source, R.id.business_adjustments_selected_year, "field '_businessAdjustmentsYears'");
      target._businessAdjustmentsYears = (EditText) finder.castView(view, R.id.business_adjustments_selected_year, "field '_businessAdjustmentsYears'");
      view = finder.findRequiredView(source, R.id.business_adjustments_selected_month, "field '_businessAdjustmentsMonths'");
      target._businessAdjustmentsMonths = (EditText) finder.castView(view, R.id.business_adjustments_selected_month, "field '_businessAdjustmentsMonths'");
      view = finder.findRequiredView(source, R.id.business_adjustments_item_rounded_linear_layout, "field 'container'");
      target.container = (LinearLayout) finder.castView(view, R.id.business_adjustments_item_rounded_linear_layout, "field 'container'");
      view = finder.findRequiredView(source, R.id.adjustments_totals_bar_layout, "field 'totals'");
      target.totals = (LinearLayout) finder.castView(view, R.id.adjustments_totals_bar_layout, "field 'totals'");
      view = finder.findRequiredView(source, R.id.adjustments_reports_consultant_name_label, "field 'nameLabelTxtView'");
      target.nameLabelTxtView = (TextView) finder.castView(view, R.id.adjustments_reports_consultant_name_label, "field 'nameLabelTxtView'");
      view = finder.findRequiredView(source, R.id.business_adjustments_reports_no_data_msg_label, "field 'noDataMsgTextView'");
      target.noDataMsgTextView = (TextView) finder.castView(view, R.id.business_adjustments_reports_no_data_msg_label, "field 'noDataMsgTextView'");
      view = finder.findRequiredView(source, R.id.business_adjustments_report_table_layout, "field 'tableLayout'");
      target.tableLayout = (TableLayout) finder.castView(view, R.id.business_adjustments_report_table_layout, "field 'tableLayout'");
      view = finder.findRequiredView(source, R.id.business_adjustments_apply_btn, "field 'applyChanges'");
      target.applyChanges = (TextView) finder.castView(view, R.id.business_adjustments_apply_btn, "field 'applyChanges'");
      view = finder.findRequiredView(source, R.id.adjustments_totals_bar_prefix_label, "field 'totalsBarPreviewTextView'");
      target.totalsBarPreviewTextView = (TextView) finder.castView(view, R.id.adjustments_totals_bar_prefix_label, "field 'totalsBarPreviewTextView'");
      view = finder.findRequiredView(source, R.id.adjustments_totals_bar_label, "field 'totalsBarTextView'");
      target.totalsBarTextView = (TextView) finder.castView(view, R.id.adjustments_totals_bar_label, "field 'totalsBarTextView'");
    }

    /**
     * Clearing every field drops the fragment's references to the destroyed view hierarchy. Any
     * code that reads these fields after reset gets null.
     */
    @Override public void reset(T target) {
      target._businessAdjustmentsYearsLayout = null;
      target._businessAdjustmentsYears = null;
      target._businessAdjustmentsMonths = null;
      target.container = null;
      target.totals = null;
      target.nameLabelTxtView = null;
      target.noDataMsgTextView = null;
      target.tableLayout = null;
      target.applyChanges = null;
      target.totalsBarPreviewTextView = null;
      target.totalsBarTextView = null;
    }
  }
