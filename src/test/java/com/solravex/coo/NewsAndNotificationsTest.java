/*
 * Robolectric tests that drive the app from the logged-in HomeActivity through the News screens,
 * the stored push messages and device registration. The news tests open categories in the News
 * RecyclerView, read the resulting article list row by row and check the HTML that the article
 * WebView receives. The push tests broadcast the GCM system's intents, run the GCMIntentService
 * start that the broadcast records, and then check the NotificationRepository, the toast or
 * status-bar notification, and the intent started by tapping a message. Every test logs in before
 * anything else, because the helpers wait on screens and on the repository that only exist after
 * login.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.data.NotificationRepository;
import com.solravex.coo.fragments.news.ArticleFragment;
import com.solravex.coo.fragments.news.ArticleListFragment;
import com.solravex.coo.fragments.notifications.NotificationListFragment;
import com.solravex.coo.model.RemoteNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NewsAndNotificationsTest extends AppTestBase {

    // ---- news ----

    @Test
    public void menuNewsCategoryArticleShowsTheServersText() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "News");
        clickNewsRow(home, "Company News");

        ListView list = articleList(home);
        // The category's current and archived articles, newest first.
        assertEquals(List.of("Spring Collection Now Available", "New Party Hostess Rewards", "Winter Clearance Results"),
                rowTitles(list));
        // The archived article is the third row, so a pass here shows that archived items open
        // just like current ones.
        clickRow(list, "Winter Clearance Results");

        String html = articleHtml(home);
        // The HTML is passed as the failure message, so a failed assert prints the whole page.
        assertTrue(html, html.contains("<h1>Winter Clearance Results</h1>"));
        assertTrue(html, html.contains("<p>The winter clearance sold more pieces than any season before.</p>"));
    }

    @Test
    public void newsHomeKeepsThreeRecentArticlesAndEachCategoryTypeAsksItsOwnList() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "News");
        RecyclerView news = newsList(home);
        // 4 current articles cut to 3, the header, then Most Recent, the server's 3 categories
        // and the archive.
        assertEquals(3 + 1 + 5, news.getAdapter().getItemCount());

        clickNewsRow(home, "Most Recent");
        // Most Recent lists all four current articles, not just the three kept on the home screen.
        assertEquals(List.of("Spring Collection Now Available", "Shipping Schedule for the Holiday Weekend",
                "Leadership Conference Registration Opens", "New Party Hostess Rewards"), rowTitles(articleList(home)));

        // Going back returns to the News screen, and idle lets the fragment transaction finish
        // before clickNewsRow looks it up again.
        home.onBackPressed();
        idle();
        // The name must equal the row's label text exactly, because clickNewsRow matches with
        // equals.
        clickNewsRow(home, "Arhive");
        assertEquals(List.of("Winter Clearance Results"), rowTitles(articleList(home)));
    }

    @Test
    public void anArticleOfTheHomeScreenOpensWithItsContent() throws Exception {
        HomeActivity home = logIn();
        RecyclerView homeNews = (RecyclerView) home.findViewById(R.id.home_news_recycler_view);
        // Waiting for more than one child makes sure child 1, the row clicked here, has been laid
        // out.
        waitFor(() -> homeNews.getAdapter() != null && homeNews.getChildCount() > 1);
        homeNews.getChildAt(1).performClick();
        idle();

        String html = articleHtml(home);
        assertTrue(html, html.contains("<h1>Spring Collection Now Available</h1>"));
        assertTrue(html, html.contains("Order from the catalogue page <b>Spring</b> today."));
    }

    // ---- push messages ----

    @Test
    public void aDeliveredMessageIsListedAndCanBeDeleted() throws Exception {
        HomeActivity home = logIn();
        // A null code means the message carries no command.
        deliverMessage("Order shipped", "Your order 5521 is on its way.", null);
        openMenuItem(home, "Notifications");

        ListView list = notificationList(home);
        waitFor(() -> list.getChildCount() == 1);
        // A row shows the title and body joined by a newline.
        assertEquals("Order shipped\nYour order 5521 is on its way.", rowText(list.getChildAt(0)));

        deleteRow(home, list, 0);
        assertEquals(0, list.getAdapter().getCount());
        // This checks that the deletion reached the stored list and not only the adapter.
        assertTrue(repository().getNotifications().isEmpty());
    }

    @Test
    public void storedMessagesSurviveARestartAndDeletionsToo() throws Exception {
        logIn();
        deliverMessage("First", "one", null);
        deliverMessage("Second", "two", null);
        Context context = RuntimeEnvironment.getApplication();
        // A new NotificationRepository on the same context plays the role of the restarted app,
        // and waitFor retries because the saves may finish after delivery returns.
        waitFor(() -> texts(new NotificationRepository(context).getNotifications()).equals(List.of("First\none", "Second\ntwo")));

        // Deleting through the app's repository and then reading a fresh instance shows that the
        // deletion was stored too.
        repository().delete(repository().getNotifications().get(0));
        waitFor(() -> texts(new NotificationRepository(context).getNotifications()).equals(List.of("Second\ntwo")));
    }

    @Test
    public void aMessageShowsAToastInFrontAndAStatusBarNotificationBehind() throws Exception {
        HomeActivity home = logIn();
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);

        deliverMessage("In front", "seen in the app", null);
        waitFor(() -> "New Notification".equals(ShadowToast.getTextOfLatestToast()));
        // While the app is in front, the message gives only the toast, so the manager holds no
        // notifications.
        assertEquals(0, shadowOf(manager).size());

        // What the activities' onPause does when the app goes behind.
        PRApplication.activityPaused();
        // The finally block restores the resumed state so a failure here cannot leave later tests
        // with the app behind.
        try {
            deliverMessage("Behind", "seen in the status bar", null);
            waitFor(() -> shadowOf(manager).size() == 1);
            // The notification is looked up by id 1.
            Notification n = shadowOf(manager).getNotification(1);
            assertEquals("Behind", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("seen in the status bar", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(com.solravex.coo.activities.MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            PRApplication.activityResumed();
        }
    }

    @Test
    public void tappingAMessageRunsTheCommandOfItsCode() throws Exception {
        HomeActivity home = logIn();
        deliverMessage("Update", "A new version is out.", "app.new.version");
        deliverMessage("Hello", "No command here.", "something.else");
        openMenuItem(home, "Notifications");
        ListView list = notificationList(home);
        waitFor(() -> list.getChildCount() == 2);

        // Row 1 is "Hello", whose code "something.else" maps to no command, so nothing is started.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Row 0 is "Update", whose code "app.new.version" starts a browser VIEW intent for the
        // app's download page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.shop.example/app", browser.getDataString());
    }

    @Test
    public void aRegistrationIsStoredByTheNotificationServerForTheLoggedInConsultant() throws Exception {
        logIn();
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-7f3a"));
        waitFor(() -> server.pushRegistrations(ACCOUNT_ID).contains("device-7f3a"));
        assertEquals("device-7f3a", ((PRApplication) RuntimeEnvironment.getApplication()).getToken());

        // An error from the GCM system registers nothing.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        // The error intent adds nothing, so the server still holds exactly the one earlier
        // registration.
        assertEquals(List.of("device-7f3a"), server.pushRegistrations(ACCOUNT_ID));
    }

    // ---- helpers ----

    /** Delivers a push message as the GCM system would, with the sender's data as extras. */
    static void deliverMessage(String title, String body, String code) throws Exception {
        // The count is taken before delivery, so the wait below ends only when this message has
        // been stored: for example 2 before, 3 after.
        int before = repository().getNotifications().size();
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", title).putExtra("body", body).putExtra("code", code));
        waitFor(() -> repository().getNotifications().size() == before + 1);
    }

    /**
     * Broadcasts the GCM system's intent to the app; its receiver starts GCMIntentService, which
     * Robolectric only records, so the recorded start is run here.
     */
    static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package limits the broadcast to this app, and the category set to the package name
        // is the one a GCM receiver filter matches.
        intent.setPackage(app.getPackageName()).addCategory(app.getPackageName());
        app.sendBroadcast(intent);
        // idle lets the receiver run, and the receiver records a service start instead of running
        // it.
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver started no service", started);
        // This runs the recorded start with flags 0 and startId 1, as the system would for a first
        // start.
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
    }

    private static NotificationRepository repository() throws Exception {
        PRApplication app = (PRApplication) RuntimeEnvironment.getApplication();
        // The repository becomes available only after login, so this waits until the application
        // has one.
        waitFor(() -> app.getNotificationRepository() != null);
        return app.getNotificationRepository();
    }

    private static List<String> texts(List<RemoteNotification> notifications) {
        List<String> texts = new ArrayList<>();
        for (RemoteNotification n : notifications) {
            // toString gives the "title\nbody" form that the tests compare.
            texts.add(n.toString());
        }
        return texts;
    }

    private static RecyclerView newsList(HomeActivity home) throws Exception {
        // This waits until top returns a fragment whose view exists, so the lookup below cannot
        // hit a null view.
        waitFor(() -> top(home) != null && top(home).getView() != null);
        RecyclerView news = (RecyclerView) top(home).getView().findViewById(R.id.news_home_recycler_view);
        waitFor(() -> news.getAdapter() != null && news.getChildCount() > 0);
        return news;
    }

    /** Clicks the News screen's category row with this name, scrolling until it is laid out. */
    private static void clickNewsRow(HomeActivity home, String name) throws Exception {
        RecyclerView news = newsList(home);
        // RecyclerView binds holders only for positions it has laid out, so each step scrolls to
        // pos and forces a 480×800 layout pass before asking for that position's holder.
        for (int pos = 0; pos < news.getAdapter().getItemCount(); pos++) {
            news.scrollToPosition(pos);
            news.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            news.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = news.findViewHolderForAdapterPosition(pos);
            // A position that is still unbound gives a null holder and is skipped.
            TextView label = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.list_item_text_view);
            if (label != null && label.getText().toString().equals(name)) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        // The loop reaching its end means no bound row had this label.
        fail("no news category " + name);
    }

    private static ListView articleList(HomeActivity home) throws Exception {
        // This waits for both the fragment type and its adapter, because the list is empty until
        // the server's articles arrive.
        waitFor(() -> top(home) instanceof ArticleListFragment && ((ArticleListFragment) top(home)).getListView().getAdapter() != null);
        return ((ArticleListFragment) top(home)).getListView();
    }

    private static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build every row, including rows off screen, so
            // all titles are read and not only the visible ones.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(text(row, R.id.article_list_title_text_view));
        }
        return titles;
    }

    private static void clickRow(ListView list, String title) {
        List<String> titles = rowTitles(list);
        int pos = titles.indexOf(title);
        // indexOf gives -1 for a missing title. The click passes no view and uses the position as
        // the id.
        list.performItemClick(null, pos, pos);
        idle();
    }

    private static String articleHtml(HomeActivity home) throws Exception {
        // This waits until the WebView has received data through loadDataWithBaseURL, which is
        // where the article's HTML goes.
        waitFor(() -> top(home) instanceof ArticleFragment && top(home).getView() != null
                && shadowOf((WebView) top(home).getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        WebView web = (WebView) top(home).getView().findViewById(R.id.webview);
        // data is the HTML string the fragment loaded.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static ListView notificationList(HomeActivity home) throws Exception {
        waitFor(() -> top(home) instanceof NotificationListFragment && top(home).getView() != null);
        // The cast is to the support ListFragment, which covers NotificationListFragment.
        return ((ListFragment) top(home)).getListView();
    }

    private static String rowText(View row) {
        return text(row, R.id.list_item_text_view);
    }

    /** Long-presses the row and chooses Delete in the context menu that opens. */
    private static void deleteRow(HomeActivity home, ListView list, int pos) {
        // getChildAt counts visible children, so pos names a row only while the list is scrolled
        // to its top.
        list.getChildAt(pos).performLongClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull("no context menu", menu);
        ListView items = ((android.app.AlertDialog) menu).getListView();
        // Delete has to be the first item of the context menu, since the click below picks
        // position 0.
        assertEquals("Delete", items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 0, 0);
        idle();
    }
}
