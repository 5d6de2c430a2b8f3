/*
 * Walks the reports menu tree through list rows, picker dialogs and apply buttons, then reads
 * table cells by computed view ids and compares them with the stub server's figures. `shown`
 * searches the fragment tree, child managers included, until a fragment of the wanted type is
 * added and has a view. `tapRow`, `choose`, `cell`, `names` and `tapMember` then act on that
 * fragment's views. Each test logs in on its own. Within a test, picks are made before the apply
 * click and are read only after it, because the table reloads only when apply runs.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.fragments.ListViewFragmentBase;
import com.solravex.coo.fragments.reports.BusinessAdjustmentsFragment;
import com.solravex.coo.fragments.reports.BusinessDetailsFragment;
import com.solravex.coo.fragments.reports.BusinessListDetailsFragment;
import com.solravex.coo.fragments.reports.BusinessListFragment;
import com.solravex.coo.fragments.reports.HistoricalMetricsFragment;
import com.solravex.coo.fragments.reports.ReportFragment;
import com.solravex.coo.fragments.reports.TeamListFragment;
import com.solravex.coo.fragments.reports.TeamManagementConsultantDetailsFragment;
import com.solravex.coo.fragments.reports.TeamManagementDetailsReportFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports from the home menu, with the figures the stub server computes from its sales
 * records, adjustments and downlines (stub-server-data.json, "reports", as of 2015-06-20) for
 * the logged-in consultant and her team.
 */
public class ReportsTest extends AppTestBase {

    @Test
    public void businessDetailsShowEachMonthsTotalsOfTheChosenYear() throws Exception {
        HomeActivity home = logIn();
        // Three list screens deep; each step waits for its screen before tapping a row.
        openBusinessReport(home, "Business Details");
        BusinessDetailsFragment details = shown(home, BusinessDetailsFragment.class);
        // Row 0, column 0 holds the name and stays empty until the server's answer builds the
        // table, so its length marks a loaded report.
        waitFor(() -> cell(details, 0, 0).length() > 0);
        assertEquals("DANA WHITFIELD", cell(details, 0, 0));
        assertEquals("2015", text(home, R.id.business_details_selected_year));
        // June: her own two sales, her group's (four downlines sold), two orders, both first-level
        // downlines and one second-level one active; her recruit came in February.
        assertEquals("JUN", cell(details, 0, 6));
        // Column 0 holds the row labels and column n holds month n, so column 6 is June, column 5
        // May and column 12 December.
        assertEquals("Personal Retail: ", cell(details, 1, 0));
        assertEquals("$425.00", cell(details, 1, 6));
        assertEquals("$820.00", cell(details, 2, 6));
        assertEquals("$660.25", cell(details, 2, 5));
        assertEquals("2", cell(details, 3, 6));
        assertEquals("2", cell(details, 4, 6));
        assertEquals("1", cell(details, 5, 6));
        assertEquals("0", cell(details, 6, 6));
        assertEquals("1", cell(details, 6, 2));
        // Checks the first data cell is really drawn inside the screen, not just present in the
        // view tree.
        assertOnScreen(details, 1, 1);

        // Picking a year only changes the field; the table keeps its old figures until apply is
        // clicked.
        choose(details.getView().findViewById(R.id.business_details_selected_year), "2014");
        click(details.getView().findViewById(R.id.btn_apply));
        // After apply, column 12 now reads December of the chosen year.
        assertEquals("$610.00", cell(details, 1, 12));
        assertEquals("$790.00", cell(details, 2, 12));
        // A month with no sales shows zero dollars rather than an empty cell.
        assertEquals("$0.00", cell(details, 1, 6));
    }

    @Test
    public void adjustmentsTotalTheFinalAmountsOfTheChosenMonthOrWholeYear() throws Exception {
        HomeActivity home = logIn();
        openBusinessReport(home, "Adjustments");
        BusinessAdjustmentsFragment adjustments = shown(home, BusinessAdjustmentsFragment.class);
        View view = adjustments.getView();
        // The totals label fills only after the adjustments arrive, so its length marks a loaded
        // report.
        waitFor(() -> text(home, R.id.adjustments_totals_bar_label).length() > 0);
        assertEquals("Dana Whitfield", text(home, R.id.adjustments_reports_consultant_name_label));
        assertEquals("2015", text(home, R.id.business_adjustments_selected_year));
        assertEquals("All", text(home, R.id.business_adjustments_selected_month));
        // 12.00 + 35.00 - 24.50: the final amounts, not the current ones.
        assertEquals("$22.50", text(home, R.id.adjustments_totals_bar_label));
        // Row 2 gives a date in column 0 and an amount in column 3.
        assertEquals("03/19/2015", cell(adjustments, 2, 0));
        assertEquals("$40.00", cell(adjustments, 2, 3));

        choose(view.findViewById(R.id.business_adjustments_selected_month), "March");
        click(view.findViewById(R.id.business_adjustments_apply_btn));
        // Only March's final amounts are summed after the month pick and apply.
        assertEquals("$47.00", text(home, R.id.adjustments_totals_bar_label));

        choose(view.findViewById(R.id.business_adjustments_selected_month), "April");
        click(view.findViewById(R.id.business_adjustments_apply_btn));
        // A month with no adjustments shows the no-data message.
        assertEquals("No Data Available For That Selection", text(home, R.id.business_adjustments_reports_no_data_msg_label));
        // The totals bar is hidden, not shown with zero.
        assertEquals(View.GONE, view.findViewById(R.id.adjustments_totals_bar_layout).getVisibility());

        // The year and month are both picked first, and the single apply reloads with the pair.
        choose(view.findViewById(R.id.business_adjustments_selected_year), "2014");
        choose(view.findViewById(R.id.business_adjustments_selected_month), "All");
        click(view.findViewById(R.id.business_adjustments_apply_btn));
        assertEquals("$18.75", text(home, R.id.adjustments_totals_bar_label));
    }

    @Test
    public void teamReportListsADownlineLevelAndOpensAMembersDetails() throws Exception {
        HomeActivity home = logIn();
        TeamManagementDetailsReportFragment team = openTeamReport(home);
        // The first column's entries start with the header, so a level with two members gives
        // three names.
        assertEquals(List.of("Name", "Marcus Lee", "Grace Kim"), names(team));
        // Marcus: this month, last month, two months ago, this year, last year, his group's month.
        assertEquals("Advanced Consultant", cell(team, 1, 3));
        // Column 5 names the member's upline, as the second level's check below shows.
        assertEquals("Dana Whitfield", cell(team, 1, 5));
        assertEquals("$150.00", cell(team, 1, 6));
        assertEquals("$260.00", cell(team, 1, 7));
        assertEquals("$220.00", cell(team, 1, 8));
        assertEquals("$630.00", cell(team, 1, 9));
        assertEquals("$180.00", cell(team, 1, 10));
        assertEquals("$255.00", cell(team, 1, 11));
        // Column 13 holds a date.
        assertEquals("06/10/2015", cell(team, 1, 13));
        assertOnScreen(team, 1, 1);
        // The team report shows a fixed message in the totals bar instead of a total.
        assertEquals("No Totals Applicable for Consultant ID", text(home, R.id.team_mgmt_pink_totals_bar_label_text));

        // Picking a downline level reloads the table directly; no apply click follows.
        choose(team.getView().findViewById(R.id.team_management_details_downline), "2nd Downline");
        assertEquals(List.of("Name", "Priya Nair", "Tom Reyes"), names(team));
        assertEquals("Marcus Lee", cell(team, 1, 5));

        // Row 1 is the first member under the header.
        tapMember(team, 1);
        TeamManagementConsultantDetailsFragment details = shown(home, TeamManagementConsultantDetailsFragment.class);
        View view = details.getView();
        // The home number fills only once the member's details arrive.
        waitFor(() -> text(home, R.id.consultant_details_home_number).length() > 0);
        assertEquals("Priya Nair", text(home, R.id.team_management_consultant_details_consultant_name_label));
        assertEquals("priya.nair@example.com", text(home, R.id.consultant_details_email_address));
        assertEquals("301 Lake Rd", text(home, R.id.consultant_details_address1));
        assertEquals("Toledo, Oh 43604", text(home, R.id.consultant_details_address2));
        assertEquals("03/16/2015", text(home, R.id.consultant_details_kit_purchase_date));
        assertEquals("30%", text(home, R.id.consultant_details_buying_discount));

        // Tapping the phone number starts a dial intent with a `tel:` URI, not a call.
        click(view.findViewById(R.id.consultant_details_home_number));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0123", dial.getDataString());
        // Tapping the email starts an intent with a `mailto:` URI.
        click(view.findViewById(R.id.consultant_details_email_address));
        assertEquals("mailto:priya.nair@example.com", shadowOf(home).getNextStartedActivity().getDataString());

        // Her business summary is her own business details.
        click(view.findViewById(R.id.consultant_details_business_summary_button));
        BusinessDetailsFragment business = shown(home, BusinessDetailsFragment.class);
        // The business screen reused for the member fills its name cell last, so that cell marks a
        // loaded report.
        waitFor(() -> cell(business, 0, 0).length() > 0);
        assertEquals("PRIYA NAIR", cell(business, 0, 0));
        assertEquals("$60.00", cell(business, 1, 6));
        assertEquals("$105.00", cell(business, 2, 6));
    }

    @Test
    public void theTeamReportsHeaderRowOpensNoMember() throws Exception {
        HomeActivity home = logIn();
        TeamManagementDetailsReportFragment team = openTeamReport(home);
        // Row 0 is the header; tapping it must push nothing, so the team report stays on top.
        tapMember(team, 0);
        assertEquals(team, top(home));
    }

    @Test
    public void aDownlineWithNoSalesOpensHerBusinessSummaryOfTheCurrentYear() throws Exception {
        HomeActivity home = logIn();
        TeamManagementDetailsReportFragment team = openTeamReport(home);
        // The third level lists two members, the second of whom has no sales.
        choose(team.getView().findViewById(R.id.team_management_details_downline), "3rd Downline");
        assertEquals(List.of("Name", "Owen Brooks", "Nora Quinn"), names(team));
        // Row 2 is the second member of the third level.
        tapMember(team, 2);
        TeamManagementConsultantDetailsFragment details = shown(home, TeamManagementConsultantDetailsFragment.class);
        waitFor(() -> text(home, R.id.consultant_details_home_number).length() > 0);
        click(details.getView().findViewById(R.id.consultant_details_business_summary_button));
        BusinessDetailsFragment business = shown(home, BusinessDetailsFragment.class);
        waitFor(() -> cell(business, 0, 0).length() > 0);
        assertEquals("NORA QUINN", cell(business, 0, 0));
        assertEquals("2015", text(home, R.id.business_details_selected_year));
        // With no sales the June cell still reads zero dollars.
        assertEquals("$0.00", cell(business, 1, 6));
    }

    @Test
    public void historicalMetricsSplitAMembersTeamRetailAndOverridesByLevel() throws Exception {
        HomeActivity home = logIn();
        TeamManagementDetailsReportFragment team = openTeamReport(home);
        // Row 1 of the first level.
        tapMember(team, 1);
        TeamManagementConsultantDetailsFragment details = shown(home, TeamManagementConsultantDetailsFragment.class);
        waitFor(() -> text(home, R.id.consultant_details_home_number).length() > 0);
        // The metrics screen opens from the member's details.
        click(details.getView().findViewById(R.id.consultant_details_historical_metrics_button));
        HistoricalMetricsFragment history = shown(home, HistoricalMetricsFragment.class);
        // The name label fills last, so its length marks a loaded report.
        waitFor(() -> text(home, R.id.historical_metrics_report_consultant_name_label).length() > 0);
        assertEquals("MARCUS LEE", text(home, R.id.historical_metrics_report_consultant_name_label));
        // A row a month from his group's first sale (December 2014) to June 2015, newest first.
        assertEquals("Jun 2015", cell(history, 1, 0));
        // Rows 1 to 7 run one month each, newest first: June, May, April, March, February,
        // January, December; so row 4 is March.
        assertEquals("Dec 2014", cell(history, 7, 0));
        // May: his 260.00, his group's 385.00, Priya (level 1) 75.00 at 6%, Lena (level 3) 30.00
        // at 3% and Rosa (level 4) 20.00 at 2%: 4.50 + 0.90 + 0.40 in overrides.
        assertEquals("May 2015", cell(history, 2, 0));
        // Column n for levels 1 to 4 sits at 5 + n for retail and 9 + n for overrides, with column
        // 16 their sum: 4.50 + 0.90 + 0.40 = 5.80.
        assertEquals("$260.00", cell(history, 2, 1));
        assertEquals("$385.00", cell(history, 2, 2));
        assertEquals("1", cell(history, 2, 3));
        assertEquals("$75.00", cell(history, 2, 6));
        assertEquals("$30.00", cell(history, 2, 8));
        assertEquals("$20.00", cell(history, 2, 9));
        assertEquals("$4.50", cell(history, 2, 10));
        assertEquals("$0.90", cell(history, 2, 12));
        assertEquals("$0.40", cell(history, 2, 13));
        assertEquals("$5.80", cell(history, 2, 16));
        // March: Priya, his only first-level downline, joined then.
        assertEquals("1", cell(history, 4, 5));
    }

    // ---- the way through the screens ----

    /** Reports > Business Reports > Business Details > the named report. */
    private static void openBusinessReport(HomeActivity home, String report) throws Exception {
        openMenuItem(home, "Reports");
        // `shown` waits for each list screen before `tapRow` reads its rows.
        tapRow(home, shown(home, ReportFragment.class), "Business Reports");
        tapRow(home, shown(home, BusinessListFragment.class), "Business Details");
        tapRow(home, shown(home, BusinessListDetailsFragment.class), report);
    }

    /** Reports > Team Reports > Team Management Details, its first level loaded. */
    private static TeamManagementDetailsReportFragment openTeamReport(HomeActivity home) throws Exception {
        openMenuItem(home, "Reports");
        tapRow(home, shown(home, ReportFragment.class), "Team Reports");
        tapRow(home, shown(home, TeamListFragment.class), "Team Management Details");
        TeamManagementDetailsReportFragment team = shown(home, TeamManagementDetailsReportFragment.class);
        // More than one name means at least one member row beyond the header has arrived.
        waitFor(() -> names(team).size() > 1);
        return team;
    }

    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) throws Exception {
        // A one-element list carries the match out of the lambda, which cannot assign a local
        // variable.
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            // A report screen's inner report sits in that screen's child manager.
            List<Fragment> fragments = new ArrayList<>(home.getSupportFragmentManager().getFragments());
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // A matching fragment must also be added and have a view, so one that is detached
                // or not yet created is not returned.
                if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                    found.add(type.cast(fragment));
                    return true;
                }
                // `getFragments` may hold null entries or return null for an empty manager, so
                // both are checked before a fragment's children are added.
                if (fragment != null && fragment.isAdded() && fragment.getChildFragmentManager().getFragments() != null) {
                    fragments.addAll(fragment.getChildFragmentManager().getFragments());
                }
            }
            return false;
        });
        // `waitFor` returns only after the lambda added a match, so the list holds exactly one
        // fragment here.
        return found.get(0);
    }

    private static void tapRow(HomeActivity home, ListViewFragmentBase fragment, String title) {
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row view is built from the adapter to read its text, so rows that were never
            // laid out can also be found.
            View row = adapter.getView(i, null, list);
            if (text(row, R.id.list_item_text_view).equals(title)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // Fails naming the missing title instead of tapping a wrong row.
        throw new AssertionError("no row " + title);
    }

    /** Opens the picker behind the field and picks the choice, as a tap would. */
    private static void choose(View field, String choice) {
        click(field);
        // The field's click opens a dialog; the shadow returns the most recently shown one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with `equals`, so the choice must match the picker's item
            // exactly.
            if (list.getAdapter().getItem(i).equals(choice)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    /** Clicks and lets the looper run what the click posted. */
    /** The report tables give the cell of row r, column c the id r * 111 + c. */
    private static String cell(Fragment fragment, int row, int column) {
        // A missing cell reads as "" so callers can poll on length before the table exists; for
        // example, row 2, column 6 has the id 228.
        View cell = fragment.getView().findViewById(row * 111 + column);
        return cell == null ? "" : ((TextView) cell).getText().toString();
    }

    /** The cell is laid out with some of its width inside the screen. */
    private static void assertOnScreen(Fragment fragment, int row, int column) {
        Rect shown = new Rect();
        // `getGlobalVisibleRect` returns false when the cell is fully clipped, and a zero-width
        // rect also fails.
        assertTrue(fragment.getView().findViewById(row * 111 + column).getGlobalVisibleRect(shown) && shown.width() > 0);
    }

    private static List<String> names(TeamManagementDetailsReportFragment team) {
        ViewGroup column = (ViewGroup) team.getView().findViewById(R.id.team_management_details_report_table_first_column);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            // Only `ViewGroup` children are rows; each row's first child is the `TextView` holding
            // the name.
            if (column.getChildAt(i) instanceof ViewGroup) {
                names.add(((TextView) ((ViewGroup) column.getChildAt(i)).getChildAt(0)).getText().toString());
            }
        }
        return names;
    }

    private static void tapMember(TeamManagementDetailsReportFragment team, int row) {
        ViewGroup column = (ViewGroup) team.getView().findViewById(R.id.team_management_details_report_table_first_column);
        // Member rows in the first column carry the id 1000 + row, so row 0 (the header) is 1000
        // and the first member is 1001.
        click(column.findViewById(1000 + row));
    }
}
