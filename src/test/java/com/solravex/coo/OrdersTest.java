/*
 * Robolectric tests that log in through the shared base class and open menu screens of the home
 * activity. They check the UI against the stub server's seeded orders: the order list's default
 * range and paging, one order's header, totals and product lines, the date filter's reload, both
 * backorder tabs and today's sale page. Helpers open the list, collect order numbers, format dates
 * relative to today in the MM/dd/yyyy form the screens show, and drive the date picker. Each
 * asynchronous load is awaited with waitFor on a visible condition before anything is asserted.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.model.gsonModels.order.OrderHistory;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Orders (the date range, its pages, one order's header and products), backorders and the day's
 * sale, against the orders of stubs/server/data/stub-server-data.json.
 */
public class OrdersTest extends AppTestBase {

    // The seed account's orders: 23 in the last 26 days (5002400 today, newest first), three more
    // 35, 50 and 80 days ago.
    private static final int ORDERS_IN_LAST_MONTH = 23;

    /**
     * Opens the Orders menu entry and blocks until the list has an adapter, so callers can read
     * the first page at once.
     */
    private static ListView openOrders(HomeActivity home) throws Exception {
        openMenuItem(home, "Orders");
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // The adapter stays null until the first response is bound, so count checks made earlier
        // would fail.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Gathers the order number of every non-null item; null items, such as the load-more row
     * counted in a page, are skipped so the list holds only real orders.
     */
    private static List<String> orderNumbers(ListAdapter adapter) {
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                numbers.add(((OrderHistory) adapter.getItem(i)).getOrderNumber());
            }
        }
        return numbers;
    }

    /**
     * Shifts today by plusDays, negative for the past, and formats it in US MM/dd/yyyy; for
     * example, today(-60) is the day 60 days back, and Calendar.add rolls over months and years.
     */
    private static String today(int plusDays) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(cal.getTime());
    }

    /** Taps the date field, picks the day daysAgo before today and confirms. */
    private static void pickDate(HomeActivity home, int fieldId, int daysAgo) {
        // Tapping the field opens the picker, and idle lets the dialog show before it is read.
        home.findViewById(fieldId).performClick();
        idle();
        // The dialog just opened is the latest one Robolectric recorded; the cast fails if the
        // field opened anything else.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Calendar months are zero-based, as DatePicker.updateDate expects, so the month passes
        // through without adjustment.
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Only the positive button commits the date, and idle lets the listener write it into the
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theOrderListShowsTheLastMonthAndLoadsTheNextPage() throws Exception {
        HomeActivity home = logIn();
        ListView list = openOrders(home);
        // The range ends today by default.
        assertEquals(today(0), text(home, R.id.textViewEndDate));
        // The first page of 20 and the load-more row.
        assertEquals(21, list.getAdapter().getCount());
        // The item's text joins the number and the invoice total; the newest order comes first.
        assertEquals("Order: 5002400 Total: $161.44", list.getAdapter().getItem(0).toString());

        // Position 20 is the load-more row, and selecting it requests the next page.
        list.setSelection(20);
        idle();
        // After the second page the list holds exactly the 23 orders, 20 + 3, with no load-more
        // row left.
        waitFor(() -> list.getAdapter().getCount() == ORDERS_IN_LAST_MONTH);
        List<String> numbers = orderNumbers(list.getAdapter());
        // The last entry is the oldest order in range, and the next older order, 35 days back, is
        // outside the default range.
        assertEquals("5002378", numbers.get(ORDERS_IN_LAST_MONTH - 1));
        assertFalse(numbers.contains("5002377"));
    }

    /**
     * Opens the newest order and checks every header field, the totals and the product lines
     * against the seeded order.
     */
    @Test
    public void anOrderShowsTheServersHeaderTotalsAndProducts() throws Exception {
        HomeActivity home = logIn();
        ListView list = openOrders(home);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The header container may not exist until the details screen inflates, hence the null
        // check before the visibility check.
        waitFor(() -> home.findViewById(R.id.orderHeaderContainer) != null
                && home.findViewById(R.id.orderHeaderContainer).getVisibility() == View.VISIBLE);

        assertEquals("5002400", text(home, R.id.order_details_order_number));
        assertEquals(today(0), text(home, R.id.txt_list_item_order_details_date));
        assertEquals("Party Order", text(home, R.id.txt_list_item_order_details_type));
        assertEquals("Jane O'neil", text(home, R.id.txt_list_item_order_details_cust_name));
        // Three lines at 10% buying discount, $5 off the order, 7.25% tax, shipping and a donation.
        assertEquals("$162.50", text(home, R.id.txt_list_item_order_details_retail_total));
        assertEquals("$8.95", text(home, R.id.txt_list_item_order_details_shipping));
        // Lines at 10% off come to $146.25, $5 off leaves $141.25, and 7.25% of that rounds to
        // $10.24.
        assertEquals("$10.24", text(home, R.id.txt_list_item_order_details_tax));
        assertEquals("$5.00", text(home, R.id.txt_list_item_order_details_addtl_discount));
        assertEquals("$1.00", text(home, R.id.txt_list_item_order_details_donation));
        // 141.25 + 10.24 tax + 8.95 shipping + 1.00 donation = 161.44, the same total the list row
        // shows.
        assertEquals("$161.44", text(home, R.id.txt_list_item_order_details_invoice_total));
        TextView status = (TextView) home.findViewById(R.id.txt_list_item_order_details_status);
        assertEquals("Shipped With Backorders", status.getText().toString());
        // Partly shipped orders are tinted with the chrome yellow resource.
        assertEquals(home.getResources().getColor(R.color.PRChromeYellow), status.getCurrentTextColor());
        // A UPS number opens the carrier's tracking page.
        home.findViewById(R.id.txt_list_item_order_tracking_number).performClick();
        idle();
        // The started activity's data is the carrier's tracking URL with the order's tracking
        // number appended.
        assertEquals("http://trackingshipment.apple.com/?Company=UPS&Locale=&TrackingNumber=1Z999AA10123456784",
                shadowOf(home).getNextStartedActivity().getDataString());

        LinearLayout products = (LinearLayout) home.findViewById(R.id.order_product_list_container);
        assertEquals(3, products.getChildCount());
        // The third product row, the perfume: 3 × $32.00 = $96.00, 10% of that is $9.60, leaving
        // $86.40.
        View perfume = products.getChildAt(2);
        assertEquals("Midnight Musk Perfume", text(perfume, R.id.order_product_detail_order_name));
        assertEquals("$32.00", text(perfume, R.id.order_product_detail_each));
        assertEquals("3", text(perfume, R.id.order_product_detail_quantity));
        assertEquals("$96.00", text(perfume, R.id.order_product_detail_subtotal));
        assertEquals("$9.60", text(perfume, R.id.order_product_detail_discount));
        assertEquals("$86.40", text(perfume, R.id.order_product_detail_total));
    }

    @Test
    public void applyingPickedDatesReloadsTheListFromItsFirstPage() throws Exception {
        HomeActivity home = logIn();
        ListView list = openOrders(home);

        // Picking alone changes nothing; Apply reloads with the older orders in range.
        pickDate(home, R.id.textViewStartDate, 60);
        // The field shows the picked date straight away, but the list keeps its first page of 20
        // plus the load-more row.
        assertEquals(today(-60), text(home, R.id.textViewStartDate));
        assertEquals(21, list.getAdapter().getCount());
        // Apply replaces the adapter, so waiting for a different instance detects the reload.
        ListAdapter lastMonth = list.getAdapter();
        home.findViewById(R.id.orders_list_filter_apply_button).performClick();
        waitFor(() -> list.getAdapter() != lastMonth);
        list.setSelection(20);
        idle();
        // Sixty days back adds the orders 35 and 50 days old: 23 + 2 = 25, with no load-more row.
        waitFor(() -> list.getAdapter().getCount() == ORDERS_IN_LAST_MONTH + 2);
        assertTrue(orderNumbers(list.getAdapter()).contains("5002376"));

        // A range without orders says so.
        pickDate(home, R.id.textViewStartDate, 200);
        pickDate(home, R.id.textViewEndDate, 100);
        ListAdapter wider = list.getAdapter();
        home.findViewById(R.id.orders_list_filter_apply_button).performClick();
        waitFor(() -> list.getAdapter() != wider);
        // The empty result binds an adapter with no rows and raises the toast.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Results. Broaden your filters.", ShadowToast.getTextOfLatestToast());
    }

    // Tall enough for every row of both lists.
    @Test
    @Config(qualifiers = "h1000dp")
    public void backordersShowTheCorporateAndTheConsultantsTabs() throws Exception {
        // The extra screen height lets every row of both lists lay out, so child counts equal row
        // counts.
        HomeActivity home = logIn();
        openMenuItem(home, "Backorders");
        ViewPager pager = (ViewPager) home.findViewById(R.id.backorder_report_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("CORPORATE", pager.getAdapter().getPageTitle(0));
        assertEquals("YOURS", pager.getAdapter().getPageTitle(1));

        RecyclerView corporate = (RecyclerView) home.findViewById(R.id.backlog_corporate_recycler_view);
        // Five laid-out rows: a header, two backordered products, a second header and one
        // unavailable product.
        waitFor(() -> corporate.getChildCount() == 5);
        assertEquals("Backordered", rowText(corporate, 0, R.id.backorder_header_text_view));
        assertEquals("Midnight Musk Perfume", rowText(corporate, 1, R.id.backorder_corporate_name_text_view));
        assertEquals("Expected " + today(14), rowText(corporate, 1, R.id.backorder_corporate_eta_text_view));
        // The second product row has no note, so its info button is hidden.
        assertEquals(View.GONE, corporate.getChildAt(2).findViewById(R.id.backorder_corporate_info_image_button).getVisibility());
        assertEquals("Unavailable", rowText(corporate, 3, R.id.backorder_header_text_view));
        assertEquals("Ocean Breeze Lotion", rowText(corporate, 4, R.id.backorder_corporate_name_text_view));
        assertEquals("No date available", rowText(corporate, 4, R.id.backorder_corporate_eta_text_view));
        // The first product's info button shows its note in an alert, which is then dismissed so
        // later dialogs are the latest.
        corporate.getChildAt(1).findViewById(R.id.backorder_corporate_info_image_button).performClick();
        idle();
        assertEquals("Supplier delay on glass bottles.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The consultant's open orders holding those products, newest first.
        pager.setCurrentItem(1);
        idle();
        RecyclerView yours = (RecyclerView) home.findViewById(R.id.backlog_personal_recycler_view);
        // This tab has four product rows and no header rows, so row 0 is already a product.
        waitFor(() -> yours.getChildCount() == 4);
        assertEquals("Midnight Musk Perfume", rowText(yours, 0, R.id.backorder_personal_name_text_view));
        assertEquals("3", rowText(yours, 0, R.id.backorder_personal_quantity_text_view));
        assertEquals("Backordered", rowText(yours, 0, R.id.backorder_personal_status_text_view));
        assertEquals("Lavender Bath Salts", rowText(yours, 3, R.id.backorder_personal_name_text_view));
        // A divider below every row but the last (the divider is the row's last child).
        assertEquals(View.VISIBLE, lastChild(yours, 0).getVisibility());
        assertEquals(View.GONE, lastChild(yours, 3).getVisibility());
    }

    /**
     * Returns the last child view of the laid-out row at that index; the cast needs each row to be
     * a ViewGroup.
     */
    private static View lastChild(ViewGroup list, int row) {
        ViewGroup item = (ViewGroup) list.getChildAt(row);
        return item.getChildAt(item.getChildCount() - 1);
    }

    /**
     * Uses the child index, which equals the adapter position only while the list is unscrolled,
     * as it is here.
     */
    private static String rowText(ViewGroup list, int row, int id) {
        return text(list.getChildAt(row), id);
    }

    @Test
    public void dailySalesShowsTodaysSaleWithItsLevels() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Daily Sales");
        WebView web = (WebView) home.findViewById(R.id.webview);
        // The page is set through loadDataWithBaseURL, which the shadow records; it stays null
        // until the sale has loaded.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Today's sale runs from today to tomorrow.
        assertTrue(html, html.contains("AVAILABLE: " + today(0) + " - " + today(1)));
        // The ampersand in the sale name is HTML-escaped in the page.
        assertTrue(html, html.contains("Candle &amp; Butter Days"));
        // Each level's entries as markup, their own text encoded.
        assertTrue(html, html.contains("<div>Buy 3 candles</div><div>Add 1 body butter</div>"));
        assertTrue(html, html.contains("<ul><li>20% off candles</li><li>Body butter &lt;half price&gt;</li></ul>"));
        // Sales not running today do not appear.
        assertFalse(html, html.contains("Bath Weekend") || html.contains("Yesterday"));
    }
}
