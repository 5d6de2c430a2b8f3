/*
 * Robolectric tests of the party screens opened from the home menu. They cover the monthly profit
 * summary and its bar, the current and archived lists with paging, reload after resume, the error
 * and retry path, adding and editing parties, the profit calculator and saved profit sheets, the
 * team table with its filters, and another consultant's read-only view. Helpers find each screen
 * as the added fragment tagged with its class's simple name, and reach list rows by title through
 * the adapter, scrolling each into view before reading it. Every load is awaited with waitFor
 * before any assertion.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.fragments.parties.AddPartyFragment;
import com.solravex.coo.fragments.parties.CalculateProfitSheetFragment;
import com.solravex.coo.fragments.parties.PartiesFragment;
import com.solravex.coo.fragments.parties.PartiesTeamFragment;
import com.solravex.coo.fragments.parties.PartyDownlineConsultantDetailsFragment;
import com.solravex.coo.fragments.parties.PartyListFragment;
import com.solravex.coo.fragments.parties.ProfitSheetFragment;
import com.solravex.coo.model.gsonModels.parties.PartyObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The party screens from the home menu against the stub server's parties (seeded in
 * stubs/server/data: this month's open party nets $210.00, last month's closed one $308.00, at the
 * consultant's 40% buying discount). Tests that change parties use ones no other test reads.
 */
public class PartiesTest extends AppTestBase {

    // The rows of the party screen, in order.
    private static final int CURRENT = 0;
    /**
     * Position constants for rows of the party screen's menu list, used by clickRow and openList.
     */
    private static final int ARCHIVED = 1;
    private static final int CALCULATOR = 3;
    /**
     * A downline consultant's party screen shows four rows, without this team row.
     */
    private static final int TEAM = 4;

    @Test
    public void theSummaryShowsTheMonthsProfitAndTheListTheServersParties() throws Exception {
        HomeActivity home = openParties();
        View summary = screen(home, PartiesFragment.class);
        // textView1 holds this month's profit and textView3 last month's; waiting on the first
        // shows the summary has loaded.
        waitFor(() -> text(summary, R.id.textView1).equals("$210.00"));
        assertEquals("$308.00", text(summary, R.id.textView3));
        // The bar shows this month over last month.
        ClipDrawable bar = (ClipDrawable) ((ImageView) summary.findViewById(R.id.party_profit_chart)).getDrawable();
        // The clip level runs from 0 to 10000, and the expected value is 10000 × 210 / 308 = 6818
        // after integer division.
        assertEquals(10000 * 210 / 308, bar.getLevel());

        List<String> titles = openList(home, CURRENT);
        assertTrue(titles.toString(), titles.contains("Spring Fling"));
        assertTrue(titles.toString(), titles.contains("Bridal Shower for Kim"));
        // Cancelled parties are left out of the current list.
        assertFalse("cancelled parties are not current", titles.contains("Product Launch Night"));
        View row = row(home, "Spring Fling");
        assertEquals("Jenna Price", text(row, R.id.party_list_item_hostess));
        assertEquals("$210.00", text(row, R.id.party_list_item_profit));
    }

    @Test
    public void theArchivedListLoadsItsSecondPageAtTheEnd() throws Exception {
        HomeActivity home = openParties();
        openList(home, ARCHIVED);
        ListView list = list(home);
        // 22 archived parties: a page of 20 and the load-more row.
        assertEquals(21, list.getAdapter().getCount());
        // The first archived party is the first item of the page.
        assertEquals("Autumn Evening", ((PartyObject) list.getAdapter().getItem(0)).getTitle());
        // Position 20 is the load-more row; selecting it requests the second page.
        list.setSelection(20);
        // 20 + 2 = 22 items with no load-more row, so the item at 21 is a real party.
        waitFor(() -> list.getAdapter().getCount() == 22);
        assertNotNull(list.getAdapter().getItem(21));
    }

    @Test
    public void theListShowsEachPartyOnceAfterTheAppComesBack() throws Exception {
        HomeActivity home = openParties();
        openList(home, CURRENT);
        ListAdapter before = list(home).getAdapter();
        // The count is kept to compare after the reload.
        int count = before.getCount();
        // The app goes behind and comes back: the list is asked for again.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        // The wait ends when a new adapter is bound or the old one's count changes.
        waitFor(() -> list(home).getAdapter() != before || before.getCount() != count);
        // An equal count shows the reload replaced the rows instead of adding them a second time.
        assertEquals(count, list(home).getAdapter().getCount());
    }

    @Test
    public void aRefusedListShowsTheErrorAndRetryLoadsIt() throws Exception {
        HomeActivity home = openParties();
        PRApplication app = (PRApplication) home.getApplication();
        // The valid token is kept so it can be restored before retrying.
        String token = app.getAuthorizationToken();
        app.setAuthorizationToken("not-a-token");
        // Tapped directly rather than through openList, which would wait for rows that never come.
        clickRow(home, CURRENT);
        View screen = screen(home, PartyListFragment.class);
        waitFor(() -> screen.findViewById(R.id.error_layout_container).getVisibility() == View.VISIBLE);
        // A refused request leaves the list without an adapter.
        assertNull(list(home).getAdapter());

        app.setAuthorizationToken(token);
        // Retry loads again with the restored token, then hides the error layout.
        click(screen, R.id.retry_button);
        waitFor(() -> list(home).getAdapter() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.error_layout_container).getVisibility());
        assertNotNull(row(home, "Spring Fling"));
    }

    @Test
    public void aPartyIsAddedOnlyWithTheRequiredFields() throws Exception {
        HomeActivity home = openParties();
        // The add action in the options menu opens the empty party form.
        shadowOf(home).clickMenuItem(R.id.menu_parties_list_add);
        idle();
        View form = screen(home, AddPartyFragment.class);
        type(form, R.id.editTextTitle, "Pool Party");
        type(form, R.id.editTextLastName, "Shore");
        type(form, R.id.editTextEmail, "wren.shore@mail.example");
        type(form, R.id.editTextPhone, "555-0199");
        type(form, R.id.editTextDesc, "Wren's backyard");
        click(form, R.id.editTextTheme);
        // Picks entry 7 of the theme list, the one whose free text the saved party later shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        idle();
        type(form, R.id.editTextThemeOther, "Pool Luau");
        pickDateAndTimes(form);

        // No first name: refused by the form, nothing sent.
        shadowOf(home).clickMenuItem(R.id.menu_parties_add_save);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please provide First Name, Last Name"));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("AddPartyFragment"));

        type(form, R.id.editTextFirstName, "Wren");
        // The picked date as the form shows it, compared below with the list row.
        String day = text(form, R.id.textViewDate);
        shadowOf(home).clickMenuItem(R.id.menu_parties_add_save);
        // A successful save removes the form.
        waitFor(() -> fragment(home, AddPartyFragment.class) == null);
        List<String> titles = openList(home, CURRENT);
        assertTrue(titles.toString(), titles.contains("Pool Party"));
        View row = row(home, "Pool Party");
        assertEquals("Wren Shore", text(row, R.id.party_list_item_hostess));
        assertEquals(day, text(row, R.id.party_list_item_date));
        // The "Other" theme reached the server as the typed text.
        click(row, R.id.party_list_item_edit_button);
        assertEquals("Pool Luau", text(screen(home, AddPartyFragment.class), R.id.editTextThemeOther));
    }

    @Test
    public void editingAPartyChangesIt() throws Exception {
        HomeActivity home = openParties();
        View form = editArchived(home, "Autumn Evening");
        assertEquals("Rosa", text(form, R.id.editTextFirstName));
        assertEquals("Birthday", text(form, R.id.editTextTheme));
        // The existing party's start time appears in 12-hour form.
        assertEquals("8:00 PM", text(form, R.id.textViewStartTime));
        type(form, R.id.editTextTitle, "Autumn Evening Soiree");
        List<String> titles = saveAndReopenArchived(home);
        assertTrue(titles.toString(), titles.contains("Autumn Evening Soiree"));
        // The old title is gone, so the edit replaced the party rather than adding another.
        assertFalse(titles.contains("Autumn Evening"));
        assertEquals("Rosa Nguyen", text(row(home, "Autumn Evening Soiree"), R.id.party_list_item_hostess));
        // She is still the consultant's contact.
        ListView list = list(home);
        PartyObject party = (PartyObject) list.getAdapter().getItem(position(list, "Autumn Evening Soiree"));
        // The hostess keeps the contact id seeded for her.
        assertEquals("c0a8e1f2-0006-4a6b-9c3d-100200000006", party.getHostess().getContactGuid());
    }

    @Test
    public void aTitleWithQuotesAndATemplateWordIsSavedAsTyped() throws Exception {
        HomeActivity home = openParties();
        View form = editArchived(home, "Archived Party 05");
        // Quotes and an uppercase word inside the title must survive saving and reloading
        // unchanged.
        type(form, R.id.editTextTitle, "Girls Night in the \"CITY\"");
        List<String> titles = saveAndReopenArchived(home);
        assertTrue(titles.toString(), titles.contains("Girls Night in the \"CITY\""));
    }

    @Test
    public void theCalculatorShowsTheServersFiguresForTheEnteredSales() throws Exception {
        HomeActivity home = openParties();
        clickRow(home, CALCULATOR);
        View sheet = screen(home, CalculateProfitSheetFragment.class);
        type(sheet, R.id.guestRetailProductSales, "500");
        // The field accepts a dollar sign and decimals.
        type(sheet, R.id.hostessRetailProductSale, "$100.00");
        type(sheet, R.id.hostessGiftRetailValueSale, "50");
        click(sheet, R.id.calculateButton);
        // Party retail is guest plus hostess sales, 500 + 100 = 600; the 50 gift value is not part
        // of it.
        waitFor(() -> text(sheet, R.id.partyRetailSales).equals("$600.00"));
        assertEquals("40%", text(sheet, R.id.buyingDiscounts));
        // At 40% off, 600 × 0.6 = 360, and the 50 gift value at 0.6 adds 30, making 390; the
        // profit is 600 − 390 = 210, which is 35% of 600.
        assertEquals("$390.00", text(sheet, R.id.consultantCostOfRetailProd));
        assertEquals("$210.00", text(sheet, R.id.netPartyProfit));
        assertEquals("35%", text(sheet, R.id.profitPercentOfPartyRetail));

        // Discounts, credit and the cost adjustment come off the profit.
        type(sheet, R.id.guestDiscounts, "20");
        type(sheet, R.id.hostessCredit, "30");
        type(sheet, R.id.cnsltCostAdjustmentValue, "10");
        click(sheet, R.id.calculateButton);
        // 210 − 20 guest discounts − 30 hostess credit − 10 cost adjustment = 150, and 150 / 600 =
        // 25%.
        waitFor(() -> text(sheet, R.id.netPartyProfit).equals("$150.00"));
        assertEquals("25%", text(sheet, R.id.profitPercentOfPartyRetail));
    }

    @Test
    public void aSavedProfitSheetIsWorkedOutAndKeptByTheServer() throws Exception {
        HomeActivity home = openParties();
        openList(home, ARCHIVED);
        click(row(home, "Archived Party 21"), R.id.party_list_item_profit_button);
        View sheet = screen(home, ProfitSheetFragment.class);
        // The signed-in consultant's own sheet has enabled fields and a visible save item.
        assertTrue("the consultant's own sheet is editable", sheet.findViewById(R.id.hostessRetailProductSale).isEnabled());
        assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.menu_profit_sheet_save).isVisible());
        assertEquals("121.00", text(sheet, R.id.guestRetailProductSales));
        // The field shows 121.00 without a dollar sign, and the cost is 121 × 0.6 = 72.60.
        assertEquals("$72.60", text(sheet, R.id.consultantCostOfRetailProd));
        // With 79 added, retail reaches 121 + 79 = 200.
        type(sheet, R.id.hostessRetailProductSale, "79");
        shadowOf(home).clickMenuItem(R.id.menu_profit_sheet_save);
        waitFor(() -> fragment(home, ProfitSheetFragment.class) == null);

        // Going back and reopening the list fetches it again, so the row shows the profit the
        // server stored.
        home.onBackPressed();
        idle();
        openList(home, ARCHIVED);
        // $200 retail at 40% off: $120 cost, $80 profit.
        assertEquals("$80.00", text(row(home, "Archived Party 21"), R.id.party_list_item_profit));
    }

    @Test
    public void theTeamShowsEachLevelsPartyCountsAndADownlineConsultant() throws Exception {
        HomeActivity home = openParties();
        clickRow(home, TEAM);
        View team = screen(home, PartiesTeamFragment.class);
        // The table holds a header row and one row for each of the two first-level consultants.
        waitFor(() -> ((TableLayout) team.findViewById(R.id.parties_team_table_layout)).getChildCount() == 3);
        // Alicia's parties of this year: one of each status, 15 guests, $700 retail, $210 profit;
        // Beth's only party is from last year.
        assertEquals("[1, 1, 1, 1, 15, $700.00, $210.00]", cells(team, 1).toString());
        // The second consultant has no party in the default range.
        assertEquals("[0, 0, 0, 0, 0, $0.00, $0.00]", cells(team, 2).toString());
        assertEquals("Beth Carter", name(team, 2));

        // The range reaches back to last year: Beth's closed party counts.
        click(team, R.id.textViewStartDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1 two years back, since month 0 is January, widens the range to include last
        // year.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 2, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(team, R.id.parties_team_apply_filter_button);
        // The third column changes from 0 to 1 once the wider range is applied.
        waitFor(() -> cells(team, 2).get(2).equals("1"));
        assertEquals("[0, 0, 1, 0, 5, $600.00, $150.00]", cells(team, 2).toString());

        // The second level: Alicia's recruit.
        click(team, R.id.parties_team_downline);
        // Entry 1 of the downline dialog chooses the second level.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(team, R.id.parties_team_apply_filter_button);
        // The second level has a header and one consultant row.
        waitFor(() -> ((TableLayout) team.findViewById(R.id.parties_team_table_layout)).getChildCount() == 2
                && name(team, 1).equals("Cora Diaz"));
        assertEquals("[0, 1, 0, 0, 6, $200.00, $50.00]", cells(team, 1).toString());

        ((TableLayout) team.findViewById(R.id.parties_team_table_first_column)).getChildAt(1).performClick();
        idle();
        View details = screen(home, PartyDownlineConsultantDetailsFragment.class);
        waitFor(() -> text(details, R.id.parties_downline_consultant_details_consultant_name_label).equals("Cora Diaz"));
        assertEquals("cora.diaz@mail.example", text(details, R.id.parties_downline_consultant_details_email_address));
        assertEquals("937-555-0143", text(details, R.id.parties_downline_consultant_details_home_number));
        assertEquals("81 Pine Road", text(details, R.id.parties_downline_consultant_details_address1));
        assertEquals("Fairborn, Oh 45324", text(details, R.id.parties_downline_consultant_details_address2));
        assertEquals("25%", text(details, R.id.parties_downline_consultant_details_buying_discount));
    }

    @Test
    public void aDownlineConsultantsPartyScreenIsReadOnly() throws Exception {
        HomeActivity home = openParties();
        clickRow(home, TEAM);
        View team = screen(home, PartiesTeamFragment.class);
        waitFor(() -> ((TableLayout) team.findViewById(R.id.parties_team_table_layout)).getChildCount() == 3);
        ((TableLayout) team.findViewById(R.id.parties_team_table_layout)).getChildAt(1).performClick();
        idle();
        assertEquals("Alicia Moreno", text(home, R.id.action_bar_title));
        // Her own summary, not the signed-in consultant's.
        View summary = screen(home, PartiesFragment.class);
        // The summary shows her figures, $210.00 this month and $0.00 last month.
        waitFor(() -> text(summary, R.id.textView1).equals("$210.00") && text(summary, R.id.textView3).equals("$0.00"));
        // No team row and no add for another consultant.
        assertEquals(4, ((ListView) screen(home, PartiesFragment.class).findViewById(R.id.listView1)).getAdapter().getCount());
        assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.menu_parties_list_add).isVisible());

        openList(home, CURRENT);
        View row = row(home, "Spring Fling");
        // Her parties cannot be edited, and her profit sheet is shown with disabled fields and no
        // save item.
        assertEquals(View.GONE, row.findViewById(R.id.party_list_item_edit_button).getVisibility());
        click(row, R.id.party_list_item_profit_button);
        View sheet = screen(home, ProfitSheetFragment.class);
        assertEquals("$210.00", text(sheet, R.id.netPartyProfit));
        assertFalse(sheet.findViewById(R.id.guestRetailProductSales).isEnabled());
        assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.menu_profit_sheet_save).isVisible());
    }

    // ---- helpers ----

    private static HomeActivity openParties() throws Exception {
        // Logs in, opens the Parties menu entry and checks the action bar title before returning.
        HomeActivity home = logIn();
        openMenuItem(home, "Parties");
        assertEquals("Parties", text(home, R.id.action_bar_title));
        return home;
    }

    /**
     * Fragments are tagged with their class's simple name; a fragment still registered but not
     * added counts as absent, which lets callers wait for a screen to close.
     */
    private static Fragment fragment(HomeActivity home, Class<? extends Fragment> type) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    /** The root view of the shown fragment of that class (hidden ones keep ids of their own). */
    private static View screen(HomeActivity home, Class<? extends Fragment> type) {
        // Fails with the class's name when that screen is not shown.
        Fragment fragment = fragment(home, type);
        assertNotNull(type.getSimpleName() + " not shown", fragment);
        return fragment.getView();
    }

    /**
     * Finds the view by id under root and taps it through the base class's click.
     */
    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Taps by position with no row view and the position as id, then lets the resulting screen
     * change run.
     */
    private static void clickRow(HomeActivity home, int position) {
        ListView rows = (ListView) screen(home, PartiesFragment.class).findViewById(R.id.listView1);
        rows.performItemClick(null, position, position);
        idle();
    }

    /**
     * Searched only inside the shown party list fragment, since hidden fragments keep their own
     * views with the same id.
     */
    private static ListView list(HomeActivity home) {
        return (ListView) screen(home, PartyListFragment.class).findViewById(android.R.id.list);
    }

    /** Saves the open party form, goes back and returns the titles of the archived list again. */
    private static List<String> saveAndReopenArchived(HomeActivity home) throws Exception {
        // Waiting for the form to close means the save succeeded.
        shadowOf(home).clickMenuItem(R.id.menu_parties_add_save);
        waitFor(() -> fragment(home, AddPartyFragment.class) == null);

        // Back returns to the party screen, and the archived list is then reopened so it loads
        // fresh.
        home.onBackPressed();
        idle();
        return openList(home, ARCHIVED);
    }

    /** Opens the archived party with that title in the form. */
    private static View editArchived(HomeActivity home, String title) throws Exception {
        // The form opens from the row's edit button and is returned once it is shown.
        openList(home, ARCHIVED);
        click(row(home, title), R.id.party_list_item_edit_button);
        return screen(home, AddPartyFragment.class);
    }

    /** Opens a party list from the party screen and returns the titles of its first page. */
    private static List<String> openList(HomeActivity home, int position) throws Exception {
        // Waits for an adapter and at least one laid-out row, so the first page is bound and
        // drawn.
        clickRow(home, position);
        waitFor(() -> list(home).getAdapter() != null && list(home).getChildCount() > 0);
        List<String> titles = new ArrayList<String>();
        ListView list = list(home);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object party = list.getAdapter().getItem(i);
            // Null items, such as the load-more row, are skipped.
            if (party != null) {
                titles.add(((PartyObject) party).getTitle());
            }
        }
        return titles;
    }

    /** The list row of the party with that title, scrolled into view. */
    private static View row(HomeActivity home, String title) throws Exception {
        ListView list = list(home);
        int position = position(list, title);
        // Selecting scrolls the row into view; the wait covers the layout pass that follows.
        list.setSelection(position);
        waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        // Children are indexed from the first visible position, not from the adapter's start.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Where the party with that title stands in the list. */
    private static int position(ListView list, String title) {
        // Returns the first match in adapter order and fails the test with the title when none
        // matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object party = list.getAdapter().getItem(i);
            if (party != null && ((PartyObject) party).getTitle().equals(title)) {
                return i;
            }
        }
        throw new AssertionError("no party " + title);
    }

    /** Today, from 6:30 to 9 PM, through the form's pickers. */
    private static void pickDateAndTimes(View form) {
        // The date dialog is accepted unchanged, keeping its default date.
        click(form, R.id.tableRowDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(form, R.id.tableRowStartTime);
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Noon: the 12-hour field reads 12, which must stay on the picked day.
        start.updateTime(12, 30);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(form, R.id.tableRowEndTime);
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:00 in 24-hour form shows as 9:00 PM.
        end.updateTime(21, 0);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The date label no longer shows its placeholder.
        assertFalse(text(form, R.id.textViewDate).equals("Select Date"));
        assertEquals("12:30 PM", text(form, R.id.textViewStartTime));
        assertEquals("9:00 PM", text(form, R.id.textViewEndTime));
    }

    /** The team table's counts and amounts of a row (after the name column). */
    private static List<String> cells(View team, int row) {
        // Each table row nests one container inside another, and the inner one holds a TextView
        // per column, read in order.
        TableRow tableRow = (TableRow) ((TableLayout) team.findViewById(R.id.parties_team_table_layout)).getChildAt(row);
        android.view.ViewGroup cells = (android.view.ViewGroup) ((android.view.ViewGroup) tableRow.getChildAt(0)).getChildAt(0);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            texts.add(((TextView) cells.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String name(View team, int row) {
        // Names come from the separate first-column table, at the same row index as the figures.
        TableRow tableRow = (TableRow) ((TableLayout) team.findViewById(R.id.parties_team_table_first_column)).getChildAt(row);
        return ((TextView) tableRow.getChildAt(0)).getText().toString();
    }
}
