/*
 * Drives the scanner through Robolectric against the stub server. Each test first calls
 * openEventsLayer, which starts the scanner through ScannerScreen, swaps the resources' class
 * loader and holds the invitation card before the camera until the vision controller's layer has
 * actions. Tests then open the layer actions list through the toolbar's overflow item and pick
 * entries by label. They read the outcome from the scanner's next started intent, toasts, dialogs,
 * the audio view, or the requests ScannerRoutes recorded. The screen field is rebuilt by each
 * openEventsLayer call, so openLayerActions and pick can only follow it.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pelvalia.WebActivity;
import com.pelvalia.fragments.ActionFragment;
import com.pelvalia.fragments.LayerInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import stubserver.ScannerRoutes;

/**
 * The actions of a layer the scanner found: the stub server's "Spring Events" vision layer (found
 * by a scan of its invitation card) sends a welcome dialog, a message and a list of layer actions
 * of each kind with its POIs. The layer actions menu lists them; each test runs some of them as
 * the user picks them there, and reads what the SDK started, showed or sent to the server.
 */
public class ScannerActionsTest extends AppTestBase {

    /**
     * The title carried by the controller's layer, the action list dialog and the WebActivity
     * extra once the invitation is scanned.
     */
    private static final String LAYER_TITLE = "Spring Events";

    /**
     * Set by openEventsLayer at the start of each test and null before it, so every helper that
     * reads it must run after that call.
     */
    private ScannerScreen screen;

    /**
     * Runs before each test so that Robolectric has a back camera at orientation 90 and the camera
     * and location permissions before ScannerScreen.start builds the activity.
     */
    @Before
    public void pointSdkAtStubServerAndGiveTheDeviceACamera() {
        ScannerScreen.prepare(server);
    }

    @Test
    public void theLayerActionsMenuListsTheLayersActionsAndALinkOpensWithItsParameters() throws Exception {
        openEventsLayer();
        // The returned fragment's dialog is still showing, so its adapter gives the entries the
        // user sees.
        ActionFragment list = openLayerActions();
        AlertDialog dialog = (AlertDialog) list.getDialog();
        assertEquals(LAYER_TITLE, shadowOf(dialog).getTitle().toString());
        // All but the one the server marks disabled.
        assertEquals(12, dialog.getListView().getAdapter().getCount());

        pick(list, "Programme");
        Intent web = shadowOf(screen.scanner).getNextStartedActivity();
        assertEquals("com.pelvalia.WebActivity", web.getComponent().getClassName());
        // language() mirrors how the SDK fills lang, so under an English default locale the
        // expected URL ends in lang=EN.
        assertEquals("http://shop.vendor.example/events?lang=" + language(),
                web.getStringExtra("UrlToOpen"));
        assertEquals(LAYER_TITLE, web.getStringExtra("Title"));

        // A link on the page to what is no web page comes back to the layer to run as an action.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The WebView is taken as the first child of the content frame, so this relies on
        // WebActivity putting it there.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // True means the page does not load the tel: URI itself; the activity finishes with a
        // result instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:+15550199"));
        assertTrue(page.isFinishing());
        // Robolectric does not deliver activity results by itself, so the finished page's result
        // code and intent are fed back to the scanner by hand, and idle lets the layer run the
        // returned URI.
        shadowOf(screen.scanner).receiveResult(web, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        // The tel: URI comes back wrapped in a chooser, so it is read through EXTRA_INTENT.
        Intent call = shadowOf(screen.scanner).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("tel:+15550199", call.getDataString());
    }

    @Test
    public void theServersDialogAndMessageShowWithTheLayerAndTheDialogsActionRuns() throws Exception {
        openEventsLayer();
        // The dialog is looked up by its tag in the vision fragment's manager, not the activity's.
        LayerInfoDialog info = (LayerInfoDialog) screen.vision().getFragmentManager().findFragmentByTag("LayerInfoDialog");
        assertNotNull(info);
        AlertDialog dialog = (AlertDialog) info.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Welcome to the spring party", shadowOf(dialog).getTitle().toString());
        // The server's message shows as a toast alongside the dialog.
        assertEquals("Doors open at 7 pm", ShadowToast.getTextOfLatestToast());

        // find searches the decor view depth-first for a TextView with exactly this text; a Button
        // matches because it is a TextView.
        Button gifts = (Button) find((ViewGroup) dialog.getWindow().getDecorView(), "See the gifts");
        assertNotNull(find((ViewGroup) dialog.getWindow().getDecorView(), "Bring a friend and both get a gift."));
        // Clicking the dialog's button runs its action, which opens the gifts URL in WebActivity
        // with no lang parameter.
        gifts.performClick();
        idle();
        Intent web = shadowOf(screen.scanner).getNextStartedActivity();
        assertEquals("com.pelvalia.WebActivity", web.getComponent().getClassName());
        assertEquals("http://shop.vendor.example/events/gifts", web.getStringExtra("UrlToOpen"));
    }

    @Test
    public void theServersDialogAndTheActionListCloseWhenTheScreenTurns() throws Exception {
        openEventsLayer();
        openLayerActions();
        // recreate destroys and rebuilds the activity as a rotation would, so the old SDK fragment
        // reference is stale and sdk is looked up again before vision() reads its child fragment
        // manager.
        screen.scannerController.recreate();
        idle();
        screen.sdk = ScannerScreen.sdkOf(screen.scannerController.get());
        // Neither dialog fragment comes back after the rebuild.
        assertNull(screen.vision().getFragmentManager().findFragmentByTag("LayerInfoDialog"));
        assertNull(screen.vision().getFragmentManager().findFragmentByTag("ActionFragment"));
    }

    @Test
    public void audioPlaysInTheLayersOwnPlayerAndVideoInTheVideoScreen() throws Exception {
        openEventsLayer();
        // The track the stub media player knows: 1:23 long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen.scanner, Uri.parse("http://media.vendor.example/welcome.mp3")),
                new ShadowMediaPlayer.MediaInfo(83000, 0));
        // The audio view lives in the vision fragment's layout and stays GONE until an audio
        // action runs.
        View player = screen.vision().getView().findViewById(com.pelvalia.player.R.id.audio_view);
        assertEquals(View.GONE, player.getVisibility());
        pick(openLayerActions(), "Listen to the host");
        assertEquals(View.VISIBLE, player.getVisibility());
        TextView duration = (TextView) player.findViewById(com.pelvalia.player.R.id.duration);
        // The label fills in asynchronously once the player prepares the track, so the test polls;
        // 83000 ms shows as 1:23.
        waitFor(() -> "1:23".equals(duration.getText().toString()));
        // Audio plays in place with no activity started, unlike the video that follows.
        assertNull(shadowOf(screen.scanner).getNextStartedActivity());

        pick(openLayerActions(), "Watch the trailer");
        Intent video = shadowOf(screen.scanner).getNextStartedActivity();
        assertEquals("com.pelvalia.VideoActivity", video.getComponent().getClassName());
        assertEquals("http://media.vendor.example/welcome.mp4", video.getDataString());
    }

    @Test
    public void aLayerUriRefreshesItsOwnLayerWithItsParametersAndOffersTheAppForAnotherLayer() throws Exception {
        openEventsLayer();
        ScannerRoutes routes = ScannerRoutes.of(server);
        // Counting POI requests before the pick lets the wait notice the new one that the refresh
        // sends.
        int requests = routes.poiRequests().size();
        pick(openLayerActions(), "Saturday only");
        waitFor(() -> routes.poiRequests().size() > requests);
        // The day parameter from the action's layer URI travels on the refreshed POI request.
        assertEquals("saturday", last(routes.poiRequests()).get("day"));
        assertNull(shadowOf(screen.scanner).getNextStartedActivity());

        // A URI for a different layer does not open it here; it shows a dialog whose positive
        // button sends the user to the app's market page.
        pick(openLayerActions(), "Party places nearby");
        AlertDialog download = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(download.isShowing());
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.pelvalia", shadowOf(screen.scanner).getNextStartedActivity().getDataString());
    }

    @Test
    public void asyncActionsSendTheirRequestThenShowTheAnswerOrOpenTheRedirect() throws Exception {
        openEventsLayer();
        ScannerRoutes routes = ScannerRoutes.of(server);
        pick(openLayerActions(), "Count me in");
        // The toast is the server's answer to the RSVP, so waiting for it also means the request
        // has been recorded.
        waitFor(() -> "See you at the party".equals(ShadowToast.getTextOfLatestToast()));
        ScannerRoutes.ActionRequest rsvp = last(routes.actionRequests());
        assertEquals("rsvp", rsvp.name);
        assertEquals("POST", rsvp.method);
        // The POST body is exactly lang, e.g. lang=EN, while the OAuth signature rides in the
        // query string.
        assertEquals("lang=" + language(), rsvp.body);
        assertNotNull(rsvp.query.get("oauth_signature"));

        // An answer other than 200 or 302 shows nothing, and the progress dialog goes.
        int requests = routes.actionRequests().size();
        pick(openLayerActions(), "Enter the raffle");
        // The progress dialog is captured right after the pick so the wait can watch it being
        // dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> routes.actionRequests().size() > requests && !progress.isShowing());
        // get(requests) indexes the first request recorded after the pick, not the last one.
        assertEquals("raffle", routes.actionRequests().get(requests).name);
        // The toast is still the RSVP's, which shows the raffle's answer put up none.
        assertEquals("See you at the party", ShadowToast.getTextOfLatestToast());

        pick(openLayerActions(), "Tickets");
        Intent web = startedBy(screen.scanner);
        // The tickets request is sent first, and its redirect target is what WebActivity opens.
        assertEquals("tickets", last(routes.actionRequests()).name);
        assertEquals("com.pelvalia.WebActivity", web.getComponent().getClassName());
        assertEquals("http://shop.vendor.example/events/tickets", web.getStringExtra("UrlToOpen"));
    }

    @Test
    public void vCardsGivenInlineOrDownloadedOpenInTheContactsApp() throws Exception {
        openEventsLayer();
        pick(openLayerActions(), "The host's card");
        Intent card = shadowOf(screen.scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, card.getAction());
        assertEquals("text/x-vcard", card.getType());
        // read opens the path of the intent's data URI, so the inline card has been written to a
        // local file before the contacts app is asked to view it.
        assertTrue(read(card).contains("TEL:+15550123"));

        ScannerRoutes routes = ScannerRoutes.of(server);
        pick(openLayerActions(), "The host's card, latest");
        Intent latest = startedBy(screen.scanner);
        // The latest card is fetched as an action request named host.vcf, and its different number
        // shows the download was opened rather than the inline text.
        assertEquals("host.vcf", last(routes.actionRequests()).name);
        assertEquals("text/x-vcard", latest.getType());
        assertTrue(read(latest).contains("TEL:+15550124"));
    }

    @Test
    public void otherUrisGoToAChooserAndAShareReachesTheShareSheet() throws Exception {
        openEventsLayer();
        pick(openLayerActions(), "Call the host");
        // A URI the SDK has no handler for goes to a chooser wrapping a VIEW intent that keeps the
        // action's content type.
        Intent chooser = shadowOf(screen.scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent call = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+15550123", call.getDataString());
        assertEquals("application/vnd.call", call.getType());

        pick(openLayerActions(), "Tell a friend");
        // The share also goes through a chooser, and its EXTRA_TEXT joins the text and the URL
        // with one space.
        Intent share = shadowOf(screen.scanner).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Spring party http://shop.vendor.example/events", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- the scanner's screens ----

    /** Logs in, opens the scanner from the Scan item and scans the invitation card. */
    private void openEventsLayer() throws Exception {
        screen = ScannerScreen.start();
        // Swapped before the camera starts and before any scan, so the progress spinner's drawable
        // later resolves inside the sandbox.
        sandboxClassLoader(screen.scanner.getResources());
        screen.waitForCamera();
        // The scan ends only when the SDK has a current layer, the vision fragment has a
        // controller and that layer has at least one action.
        screen.scan(screen.frame("scanner-invitation.png"), () -> screen.sdk.getCurrentLayer() != null
                && screen.vision().getController() != null
                && !screen.vision().getController().getLayer().getActions().isEmpty());
        idle();
        assertEquals(LAYER_TITLE, screen.vision().getController().getLayer().getTitle());
    }

    /** Chooses "Layer actions" in the menu of the scanner's action bar; the list of actions shows. */
    private ActionFragment openLayerActions() {
        Toolbar bar = (Toolbar) screen.scanner.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(bar.showOverflowMenu());
        // The item is found by the id the scanner gives it and its title is checked against
        // layer_actions, so a renumbered item fails here instead of triggering something else.
        android.view.MenuItem item = bar.getMenu().findItem(1427);
        assertNotNull(item);
        assertEquals(screen.scanner.getString(com.pelvalia.player.R.string.layer_actions), item.getTitle().toString());
        // Triggers the item as a tap would; idle lets the fragment transaction that shows the list
        // run.
        bar.getMenu().performIdentifierAction(1427, 0);
        idle();
        ActionFragment list = (ActionFragment) screen.vision().getFragmentManager().findFragmentByTag("ActionFragment");
        assertNotNull(list);
        assertTrue(list.getDialog().isShowing());
        return list;
    }

    /** Taps the action with that label in the list. */
    private static void pick(ActionFragment list, String label) {
        AlertDialog dialog = (AlertDialog) list.getDialog();
        // Items are compared through toString with the exact label; the first match is clicked,
        // and an unknown label fails the test instead of doing nothing.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (label.equals(dialog.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        fail("no action " + label);
    }

    /** The text of the file the intent's data names. */
    private static String read(Intent intent) throws Exception {
        // Uses the platform's default charset and treats the data URI's path as a local file path.
        return new String(Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
    }

    /**
     * Depth-first search through nested ViewGroups returning the first TextView, Buttons included,
     * whose text equals the string exactly, or null when none does.
     */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The language the SDK sends for "lang": the device's, in capitals. */
    private static String language() {
        // Locale.ROOT keeps the upper-casing independent of the device locale, so en always
        // becomes EN, even under a Turkish default where i would map to a dotted capital.
        return Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
    }

    /**
     * AppCompat's TintResources is a Resources the app makes, so it loads drawables named by class
     * with the JVM's system class loader, which on a device is the platform's. Here that loader
     * holds the Android jar outside Robolectric's sandbox, and the framework's progress spinner
     * (ActionRequestTask's progress dialog) came out as a class of the wrong Drawable. It gets the
     * sandbox's loader, as a device's Resources have the platform's.
     */
    private static void sandboxClassLoader(Resources resources) throws Exception {
        // The private mClassLoader field is set by reflection to the loader that loaded Drawable
        // inside the sandbox.
        Field loader = Resources.class.getDeclaredField("mClassLoader");
        loader.setAccessible(true);
        loader.set(resources, Drawable.class.getClassLoader());
        // The cached drawable inflater is cleared so the next one is built with the replaced
        // loader; a kept one would still hold the old loader.
        Field inflater = Resources.class.getDeclaredField("mDrawableInflater");
        inflater.setAccessible(true);
        inflater.set(resources, null);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, which in these tests means no request was
     * recorded.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
