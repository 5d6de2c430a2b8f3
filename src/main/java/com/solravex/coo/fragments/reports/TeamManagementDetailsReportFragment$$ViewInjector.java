/*
 * Binds the views of the team management details layout to the fragment's fields and attaches two
 * click handlers. inject runs once the fragment's layout exists. Each lookup finds a required view
 * in source by id, casts it to the field's type and assigns it on the target, so a missing id or a
 * wrong view type fails at that step. reset nulls the same fourteen fields so that the fragment
 * holds no views once its view is torn down.
 */
package com.solravex.coo.fragments.reports;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class TeamManagementDetailsReportFragment$$ViewInjector<T extends com.solravex.coo.fragments.reports.TeamManagementDetailsReportFragment> implements ButterKnife.Injector<T> {
  /**
   * The view variable is reused for every lookup. Each click listener attaches to the view found
   * just before it, so a listener call must stay directly after its own lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what a failure message reports if the id is absent; it names the
    // field and any bound method.
    view = finder.findRequiredView(source, R.id.team_management_details_downline_linear_layout, "field '_teamManagementDownlinesLayout'");
    target._teamManagementDownlinesLayout = finder.castView(view, R.id.team_management_details_downline_linear_layout, "field '_teamManagementDownlinesLayout'");
    view = finder.findRequiredView(source, R.id.team_management_details_downline, "field '_teamManagementDownlines' and method 'teamManagementButtonClicked'");
    target._teamManagementDownlines = finder.castView(view, R.id.team_management_details_downline, "field '_teamManagementDownlines'");
    // The debouncing listener suppresses rapid repeat taps, so a double tap does not open the
    // downline picker dialog twice. The tapped view is passed through unchanged.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.teamManagementButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.team_management_details_report_container, "field 'container'");
    target.container = finder.castView(view, R.id.team_management_details_report_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.team_mgmt_pink_bar_relative_layout, "field 'pinkBarContainer'");
    target.pinkBarContainer = finder.castView(view, R.id.team_mgmt_pink_bar_relative_layout, "field 'pinkBarContainer'");
    view = finder.findRequiredView(source, R.id.team_management_reports_consultant_name_layout, "field 'nameLabelLinearLayout'");
    target.nameLabelLinearLayout = finder.castView(view, R.id.team_management_reports_consultant_name_layout, "field 'nameLabelLinearLayout'");
    view = finder.findRequiredView(source, R.id.team_management_reports_consultant_name_label, "field 'nameLabelTxtView'");
    target.nameLabelTxtView = finder.castView(view, R.id.team_management_reports_consultant_name_label, "field 'nameLabelTxtView'");
    view = finder.findRequiredView(source, R.id.team_management_apply_btn, "field '_applyChanges' and method 'applyButtonClicked'");
    target._applyChanges = finder.castView(view, R.id.team_management_apply_btn, "field '_applyChanges'");
    // The apply button uses the same pattern. Taps go to applyButtonClicked, which only redraws
    // once a downline has been picked in the dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.applyButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.team_management_details_report_table_layout, "field 'tableLayout'");
    target.tableLayout = finder.castView(view, R.id.team_management_details_report_table_layout, "field 'tableLayout'");
    view = finder.findRequiredView(source, R.id.team_management_details_report_table_first_column, "field 'tableLayoutHeader'");
    target.tableLayoutHeader = finder.castView(view, R.id.team_management_details_report_table_first_column, "field 'tableLayoutHeader'");
    view = finder.findRequiredView(source, R.id.team_management_details_report_table_caret, "field 'tableLayoutCaret'");
    target.tableLayoutCaret = finder.castView(view, R.id.team_management_details_report_table_caret, "field 'tableLayoutCaret'");
    view = finder.findRequiredView(source, R.id.team_management_reports_no_data_msg_label, "field 'noDataMsgTextView'");
    target.noDataMsgTextView = finder.castView(view, R.id.team_management_reports_no_data_msg_label, "field 'noDataMsgTextView'");
    view = finder.findRequiredView(source, R.id.team_mgmt_pink_totals_bar_label_text, "field 'categoryTotalsTextViewLabel'");
    target.categoryTotalsTextViewLabel = finder.castView(view, R.id.team_mgmt_pink_totals_bar_label_text, "field 'categoryTotalsTextViewLabel'");
    view = finder.findRequiredView(source, R.id.team_mgmt_pink_totals_bar_label_value, "field 'categoryTotalsTextView'");
    target.categoryTotalsTextView = finder.castView(view, R.id.team_mgmt_pink_totals_bar_label_value, "field 'categoryTotalsTextView'");
    view = finder.findRequiredView(source, R.id.team_management_details_horizontal_scrollview, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.team_management_details_horizontal_scrollview, "field 'horizontalScrollView'");
  }

  /**
   * ButterKnife.reset in onDestroyView calls this to clear every field that inject set. The click
   * listeners are not removed; they stay on the detached views, which the fragment no longer
   * reaches through these fields.
   */
  @Override public void reset(T target) {
    target._teamManagementDownlinesLayout = null;
    target._teamManagementDownlines = null;
    target.container = null;
    target.pinkBarContainer = null;
    target.nameLabelLinearLayout = null;
    target.nameLabelTxtView = null;
    target._applyChanges = null;
    target.tableLayout = null;
    target.tableLayoutHeader = null;
    target.tableLayoutCaret = null;
    target.noDataMsgTextView = null;
    target.categoryTotalsTextViewLabel = null;
    target.categoryTotalsTextView = null;
    target.horizontalScrollView = null;
  }
}
