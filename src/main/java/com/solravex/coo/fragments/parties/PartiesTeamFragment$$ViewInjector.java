/*
 * Binds each view of the party-team layout to a field of PartiesTeamFragment and attaches four
 * click handlers, then clears those field bindings on request. inject looks up every id in the
 * source through the Finder, casts the view to the field's declared type and stores it. For the
 * downline field, both date fields and the apply button it also installs a listener that passes
 * the tapped view to a fragment method. reset sets the same seventeen fields back to null.
 * ButterKnife.inject in the fragment's onCreateView and ButterKnife.reset in its onDestroyView
 * lead here.
 */
package com.solravex.coo.fragments.parties;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

/**
 * T is bounded by PartiesTeamFragment, so this binder accepts that fragment or any subclass as
 * target, since every field and handler it touches is declared on that class.
 */
public class PartiesTeamFragment$$ViewInjector<T extends com.solravex.coo.fragments.parties.PartiesTeamFragment> implements ButterKnife.Injector<T> {
  /**
   * The single view variable is reused for each lookup. findRequiredView fails when an id is
   * absent from the source, and castView fails when the view has another type; the quoted text
   * names the field or method in that failure. Because a failure ends the run, fields after the
   * failing one stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.parties_team_downline_linear_layout, "field '_teamManagementDownlinesLayout'");
    target._teamManagementDownlinesLayout = (LinearLayout) finder.castView(view, R.id.parties_team_downline_linear_layout, "field '_teamManagementDownlinesLayout'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_downline, "field '_teamManagementDownlines' and method 'partyDownlineClicked'");
    target._teamManagementDownlines = (EditText) finder.castView(view, R.id.parties_team_downline, "field '_teamManagementDownlines'");
    // DebouncingOnClickListener drops repeat taps that arrive right after one it has passed on, so
    // a quick double tap does not call the fragment method twice; doClick hands over the tapped
    // view unchanged.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.partyDownlineClicked(p0);
        }
      });
    // A clickable view is looked up once and serves both its field and its listener, which is why
    // the lookup text names the field and the method together.
    view = (View) finder.findRequiredView(source, R.id.textViewStartDate, "field 'mStartDateTextView' and method 'startDateClicked'");
    target.mStartDateTextView = (TextView) finder.castView(view, R.id.textViewStartDate, "field 'mStartDateTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startDateClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.textViewEndDate, "field 'mEndDateTextView' and method 'endDateClicked'");
    target.mEndDateTextView = (TextView) finder.castView(view, R.id.textViewEndDate, "field 'mEndDateTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.endDateClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.parties_team_filter_start_date_label, "field 'mStartDateLabel'");
    target.mStartDateLabel = (TextView) finder.castView(view, R.id.parties_team_filter_start_date_label, "field 'mStartDateLabel'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_filter_end_date_label, "field 'mEndDateLabel'");
    target.mEndDateLabel = (TextView) finder.castView(view, R.id.parties_team_filter_end_date_label, "field 'mEndDateLabel'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_apply_filter_button, "field '_applyFiltersButton' and method 'applyFiltersClicked'");
    target._applyFiltersButton = (Button) finder.castView(view, R.id.parties_team_apply_filter_button, "field '_applyFiltersButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.applyFiltersClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.parties_team_table_layout, "field 'tableLayout'");
    target.tableLayout = (TableLayout) finder.castView(view, R.id.parties_team_table_layout, "field 'tableLayout'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_container, "field 'partiesTeamContainer'");
    target.partiesTeamContainer = (RelativeLayout) finder.castView(view, R.id.parties_team_container, "field 'partiesTeamContainer'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_table_gray_bar, "field 'grayNavBar'");
    // grayNavBar and grayDividerLayout are declared as plain View, so the found view is stored
    // without a cast.
    target.grayNavBar = view;
    view = (View) finder.findRequiredView(source, R.id.gray_divider_linear_layout, "field 'grayDividerLayout'");
    target.grayDividerLayout = view;
    view = (View) finder.findRequiredView(source, R.id.parties_team_table_first_column, "field 'tableLayoutHeader'");
    target.tableLayoutHeader = (TableLayout) finder.castView(view, R.id.parties_team_table_first_column, "field 'tableLayoutHeader'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_pink_bar_relative_layout, "field 'pinkTotalsBarLayout'");
    target.pinkTotalsBarLayout = (LinearLayout) finder.castView(view, R.id.parties_team_pink_bar_relative_layout, "field 'pinkTotalsBarLayout'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_horizontal_scrollview, "field 'horizontalScrollView'");
    target.horizontalScrollView = (HorizontalScrollView) finder.castView(view, R.id.parties_team_horizontal_scrollview, "field 'horizontalScrollView'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_pink_totals_bar_label_text, "field 'categoryTotalsTextViewLabel'");
    target.categoryTotalsTextViewLabel = (TextView) finder.castView(view, R.id.parties_team_pink_totals_bar_label_text, "field 'categoryTotalsTextViewLabel'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_pink_totals_bar_label_value, "field 'categoryTotalsTextView'");
    target.categoryTotalsTextView = (TextView) finder.castView(view, R.id.parties_team_pink_totals_bar_label_value, "field 'categoryTotalsTextView'");
    view = (View) finder.findRequiredView(source, R.id.parties_team_no_data_msg_label, "field 'noDataMsgTextView'");
    target.noDataMsgTextView = (TextView) finder.castView(view, R.id.parties_team_no_data_msg_label, "field 'noDataMsgTextView'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views. Until inject runs again,
   * any fragment code that reads one of these fields gets null.
   */
  @Override public void reset(T target) {
    target._teamManagementDownlinesLayout = null;
    target._teamManagementDownlines = null;
    target.mStartDateTextView = null;
    target.mEndDateTextView = null;
    target.mStartDateLabel = null;
    target.mEndDateLabel = null;
    target._applyFiltersButton = null;
    target.tableLayout = null;
    target.partiesTeamContainer = null;
    target.grayNavBar = null;
    target.grayDividerLayout = null;
    target.tableLayoutHeader = null;
    target.pinkTotalsBarLayout = null;
    target.horizontalScrollView = null;
    target.categoryTotalsTextViewLabel = null;
    target.categoryTotalsTextView = null;
    target.noDataMsgTextView = null;
  }
}
