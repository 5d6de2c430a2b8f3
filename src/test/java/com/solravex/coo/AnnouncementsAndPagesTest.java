/*
 * Drives the logged-in home screen through Robolectric against the stub server and checks what
 * each screen shows or starts. Each test begins with logIn, picks a navigation entry, then waits
 * on the main looper with waitFor or idle before asserting, since Volley answers and fragment
 * transactions arrive there. The announcement tests share helpers that open the add form, set
 * dates through the real date picker and read titles back from the list adapter. The last test
 * clears the session cookies so the pages needing a session fail, and checks which message each
 * screen gives.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.fragments.documents.LingerieFragment;
import com.solravex.coo.fragments.documents.ToyComparisonFragment;
import com.solravex.coo.fragments.profile.AddAnnouncementFragment;
import com.solravex.coo.fragments.profile.AnnouncementFragment;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.anouncements.AnnouncementItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * My Website's announcements (list, add with its checks, detail), the documents, the community
 * forum, the media center and the events list.
 */
public class AnnouncementsAndPagesTest extends AppTestBase {

    /**
     * Reads each row as an AnnouncementItem, so the result follows the list's display order; a row
     * of another type would throw ClassCastException.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((AnnouncementItem) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Waits for the announcement list of the screen on top and returns it. */
    private static ListView announcementList(HomeActivity home) throws Exception {
        // Both the view and the adapter are checked, since the list can exist before it has an
        // adapter; waitFor fails after 15 seconds.
        waitFor(() -> top(home).getView() != null
                && ((ListView) top(home).getView().findViewById(android.R.id.list)).getAdapter() != null);
        return (ListView) top(home).getView().findViewById(android.R.id.list);
    }

    /** Picks the day that is daysFromToday away in the date field's picker, as a user would. */
    private static void pickDate(View field, int daysFromToday) {
        // The click opens the picker; idle runs what the click queued so getLatestDialog returns
        // that dialog.
        field.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls month and year over, so 14 days from the 25th lands in the next
        // month, and negative offsets go back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button, not updateDate alone, is what hands the date to the form's
        // listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Today plus the offset in the given pattern, in the default locale, e.g. MM-dd-yyyy as the
     * form shows it and MM/dd/yyyy as the detail does.
     */
    private static String day(int daysFromToday, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /**
     * Waits for the loaded list first so the add item is clicked on the ready My Website screen,
     * then returns the form on top.
     */
    private static AddAnnouncementFragment openAddForm(HomeActivity home) throws Exception {
        openMenuItem(home, "My Website");
        announcementList(home);
        shadowOf(home).clickMenuItem(R.id.menu_announcement_add);
        idle();
        return (AddAnnouncementFragment) top(home);
    }

    /**
     * idle runs what the save click queued on the main looper, so the toast or screen change is
     * there to assert.
     */
    private static void save(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.menu_announcement_add_save);
        idle();
    }

    @Test
    public void anAnnouncementAddedShowsInTheListAndOpens() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "My Website");
        assertEquals("My Website", text(home, R.id.action_bar_title));
        // The active one, then the pending one; the expired one and another consultant's are left out.
        List<String> before = titles(announcementList(home));
        // before is kept so the later wait can expect exactly one more row once the new
        // announcement is saved.
        assertEquals("Summer Open House", before.get(0));
        assertTrue(before.contains("Holiday Gift Guide"));
        assertFalse(before.contains("Spring Party Specials"));
        assertFalse(before.contains("New Customer Welcome"));

        shadowOf(home).clickMenuItem(R.id.menu_announcement_add);
        idle();
        AddAnnouncementFragment form = (AddAnnouncementFragment) top(home);
        View view = form.getView();
        ((EditText) view.findViewById(R.id.add_announcement_detail_title_textview)).setText("Trunk Show Saturday");
        // With only the title filled, the toast lists the three missing fields in this order and
        // the form stays open.
        save(home);
        assertEquals("Please provide Body , Publish Date , Expire Date.", ShadowToast.getTextOfLatestToast());
        assertTrue(top(home) instanceof AddAnnouncementFragment);

        ((EditText) view.findViewById(R.id.add_announcement_detail_body_textview)).setText("Come see the\nnew line.");
        // Publish today and expire in 14 days, a valid pair; the form shows the picked publish
        // date with dashes.
        pickDate(view.findViewById(R.id.add_announcement_detail_publish_date_textview), 0);
        pickDate(view.findViewById(R.id.add_announcement_detail_expire_date_textview), 14);
        assertEquals(day(0, "MM-dd-yyyy"), text(home, R.id.add_announcement_detail_publish_date_textview));
        save(home);

        // Saved, the form closes and the list reloads with the new one.
        waitFor(() -> !(top(home) instanceof AddAnnouncementFragment) && titles(announcementList(home)).size() == before.size() + 1);
        ListView list = announcementList(home);
        // indexOf gives -1 when the new title is absent, which the next assert catches; the row is
        // then tapped by that position.
        int position = titles(list).indexOf("Trunk Show Saturday");
        assertTrue(position >= 0);
        list.performItemClick(null, position, position);
        idle();
        assertTrue(top(home) instanceof AnnouncementFragment);
        assertEquals("Trunk Show Saturday", text(home, R.id.action_bar_title));
        // The detail shows the typed body with its line break gone: "Come see the\nnew line."
        // reads "Come see thenew line.".
        assertEquals("Come see thenew line.", text(home, R.id.announcement_detail_body_textview));
        // The detail writes dates with slashes, unlike the form's dashes.
        assertEquals(day(0, "MM/dd/yyyy"), text(home, R.id.announcement_detail_publish_date_textview));
        assertEquals(day(14, "MM/dd/yyyy"), text(home, R.id.announcement_detail_expire_date_textview));
    }

    @Test
    public void theAddFormRefusesDatesOutOfOrderOrInThePast() throws Exception {
        HomeActivity home = logIn();
        AddAnnouncementFragment form = openAddForm(home);
        View view = form.getView();
        ((EditText) view.findViewById(R.id.add_announcement_detail_title_textview)).setText("Dates");
        ((EditText) view.findViewById(R.id.add_announcement_detail_body_textview)).setText("Checked first.");
        View publish = view.findViewById(R.id.add_announcement_detail_publish_date_textview);
        View expire = view.findViewById(R.id.add_announcement_detail_expire_date_textview);

        // The same day for both is refused: the expire date must fall strictly after the publish
        // date.
        pickDate(publish, 3);
        pickDate(expire, 3);
        save(home);
        assertEquals("Expire Date must be after Publish Date.", ShadowToast.getTextOfLatestToast());

        // Both wrong: the publish date's message is the one shown.
        pickDate(publish, -1);
        // Yesterday and the day before break both the past-date rule and the order rule at once.
        pickDate(expire, -2);
        save(home);
        assertEquals("Publish Date must be today or later.", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the form on top.
        assertTrue(top(home) instanceof AddAnnouncementFragment);
    }

    @Test
    public void eachDocumentOpensItsPage() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Documents");
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // Each row's title, the fragment class it opens and the URL its WebView loads, in list
        // order, so row i matches documents[i].
        Object[][] documents = {
                {"Lingerie Sizing Chart", LingerieFragment.class, "https://www.shop.example/getmedia/10e08d73-b56d-465a-b77d-ef14c2a50df4/LingerieSizeChart_0512.aspx"},
                {"Toy Comparison", ToyComparisonFragment.class, "https://shop.example/CMSPages/GetFile.aspx?nodeguid=a7fb9ba2-43d2-4eee-a39f-cb086a2f4095&lang=en-US"},
        };
        for (int i = 0; i < documents.length; i++) {
            // The row's view comes from the adapter so the click carries a real view; idle then
            // runs the fragment transaction.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            idle();
            assertEquals(documents[i][1], top(home).getClass());
            assertEquals(documents[i][0], text(home, R.id.action_bar_title));
            WebView web = (WebView) top(home).getView().findViewById(R.id.webview);
            assertEquals(documents[i][2], shadowOf(web).getLastLoadedUrl());
            // Back returns to the list so the next row is tapped from the same screen.
            home.onBackPressed();
            idle();
        }
    }

    @Test
    public void communityOpensTheForumLinkTheServerGives() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Community");
        WebView web = (WebView) home.findViewById(R.id.webview);
        // The address comes in the stub server's answer, so the test waits until the WebView has
        // loaded something.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Expected: the stub server's base URL, then /community/forum?member= and the account id,
        // 100200.
        assertEquals(server.baseUrl() + "/community/forum?member=" + ACCOUNT_ID, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mediaCenterLogsInAndHandsMailLinksToAMailApp() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Media Center");
        WebView web = (WebView) home.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The token may be any 36 characters of lowercase hex digits and hyphens, so a fresh one
        // each login still matches; a failure prints the actual URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(
                "https://mc\\.roqlogic\\.com/\\?bn=" + ACCOUNT_ID + "&payplan=US-DIRECTOR&token=[0-9a-f-]{36}"));

        // A mailto link in the page opens the mail app with its decoded subject and body.
        ResolveInfo mailApp = new ResolveInfo();
        // Robolectric's package manager knows no app for mailto unless told; registering one gives
        // ACTION_SENDTO a target to start.
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        // true means the WebViewClient took the link itself instead of loading it, and the intent
        // it started is read back next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "mailto:friend@mail.example?subject=New%20arrivals&body=Take+a+look"));
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // %20 in the subject and + in the body both come out as spaces.
        assertEquals("New arrivals", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Take a look", mail.getStringExtra(Intent.EXTRA_TEXT));
        // One without a subject or body opens it empty.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:friend@mail.example"));
        assertNull(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        // Other links stay in the web view.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mc.roqlogic.com/next"));
    }

    @Test
    public void eventsShowTheirList() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Events");
        assertEquals("Events", text(home, R.id.action_bar_title));
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // With zero rows the list itself is still shown, not hidden.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void withoutASessionTheScreensSayTheyCouldNotLoad() throws Exception {
        HomeActivity home = logIn();
        // Clears the shared NetworkManager's cookies, dropping the session logIn set up, so later
        // requests go without it.
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).clearCookies();

        openMenuItem(home, "Community");
        waitFor(() -> "Error loading webview".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was loaded into the WebView when its request failed.
        assertNull(shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());

        // Reset so the next wait cannot be met by the Community screen's toast.
        ShadowToast.reset();
        openMenuItem(home, "Media Center");
        waitFor(() -> "Error loading webview".equals(ShadowToast.getTextOfLatestToast()));

        // Left before its answer comes, the media center says nothing; home says it could not load.
        ShadowToast.reset();
        // Clicking without idle, then running the transactions by hand, shows the media center and
        // leaves it at once, before its answer reaches the looper.
        clickMenuItem(home, "Media Center");
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        // showedToast checks every toast since the reset, not just the latest, so the order of the
        // two messages does not matter.
        waitFor(() -> ShadowToast.showedToast("Unable to get consultant details."));
        assertFalse(ShadowToast.showedToast("Error loading webview"));

        openMenuItem(home, "My Website");
        // My Website's failure shows the error container and hides the list container.
        waitFor(() -> home.findViewById(R.id.error_layout_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.list_container).getVisibility());
    }
}
