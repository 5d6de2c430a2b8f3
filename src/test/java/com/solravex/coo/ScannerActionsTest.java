package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pelvalia.WebActivity;
import com.pelvalia.camera.CameraRenderManager;
import com.pelvalia.fragments.ActionFragment;
import com.pelvalia.fragments.LayerInfoDialog;
import com.pelvalia.player.Environment;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.fragments.ArSceneFragment;
import com.pelvalia.player.fragments.VisionFragment;
import com.pelvalia.sdk.LayarSDKActivity;
import com.pelvalia.sdk.LayarSDKFragment;
import com.solravex.coo.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import stubserver.ScannerRoutes;

/**
 * The actions of a layer the scanner found: the stub server's "Spring Events" vision layer (found
 * by a scan of its invitation card) sends a welcome dialog, a message and a list of layer actions
 * of each kind with its POIs. The layer actions menu lists them; each test runs some of them as
 * the user picks them there, and reads what the SDK started, showed or sent to the server.
 */
public class ScannerActionsTest extends AppTestBase {

    private static final String LAYER_TITLE = "Spring Events";

    private LayarSDKActivity scanner;
    private LayarSDKFragment sdk;
    private Camera camera;

    @Before
    public void pointSdkAtStubServerAndGiveTheDeviceACamera() {
        HttpsURLConnection.setDefaultSSLSocketFactory(ScannerRoutes.trustingSocketFactory());
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("test", Context.MODE_PRIVATE).edit()
                .putString("host", ScannerRoutes.sdkHost(server)).commit();
        PlayerConfig.getInstance().setEnvironment(Environment.TEST);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void theLayerActionsMenuListsTheLayersActionsAndALinkOpensWithItsParameters() throws Exception {
        openEventsLayer();
        ActionFragment list = openLayerActions();
        AlertDialog dialog = (AlertDialog) list.getDialog();
        assertEquals(LAYER_TITLE, shadowOf(dialog).getTitle().toString());
        // All but the one the server marks disabled.
        assertEquals(12, dialog.getListView().getAdapter().getCount());

        pick(list, "Programme");
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.pelvalia.WebActivity", web.getComponent().getClassName());
        assertEquals("http://shop.vendor.example/events?lang=" + language(),
                web.getStringExtra("UrlToOpen"));
        assertEquals(LAYER_TITLE, web.getStringExtra("Title"));

        // A link on the page to what is no web page comes back to the layer to run as an action.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:+15550199"));
        assertTrue(page.isFinishing());
        shadowOf(scanner).receiveResult(web, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        Intent call = shadowOf(scanner).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("tel:+15550199", call.getDataString());
    }

    @Test
    public void theServersDialogAndMessageShowWithTheLayerAndTheDialogsActionRuns() throws Exception {
        openEventsLayer();
        LayerInfoDialog info = (LayerInfoDialog) vision().getFragmentManager().findFragmentByTag("LayerInfoDialog");
        assertNotNull(info);
        AlertDialog dialog = (AlertDialog) info.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Welcome to the spring party", shadowOf(dialog).getTitle().toString());
        assertEquals("Doors open at 7 pm", ShadowToast.getTextOfLatestToast());

        Button gifts = (Button) find((ViewGroup) dialog.getWindow().getDecorView(), "See the gifts");
        assertNotNull(find((ViewGroup) dialog.getWindow().getDecorView(), "Bring a friend and both get a gift."));
        gifts.performClick();
        idle();
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.pelvalia.WebActivity", web.getComponent().getClassName());
        assertEquals("http://shop.vendor.example/events/gifts", web.getStringExtra("UrlToOpen"));
    }

    @Test
    public void audioPlaysInTheLayersOwnPlayerAndVideoInTheVideoScreen() throws Exception {
        openEventsLayer();
        // The track the stub media player knows: 1:23 long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(scanner, Uri.parse("http://media.vendor.example/welcome.mp3")),
                new ShadowMediaPlayer.MediaInfo(83000, 0));
        View player = vision().getView().findViewById(com.pelvalia.player.R.id.audio_view);
        assertEquals(View.GONE, player.getVisibility());
        pick(openLayerActions(), "Listen to the host");
        assertEquals(View.VISIBLE, player.getVisibility());
        TextView duration = (TextView) player.findViewById(com.pelvalia.player.R.id.duration);
        waitFor(() -> "1:23".equals(duration.getText().toString()));
        assertNull(shadowOf(scanner).getNextStartedActivity());

        pick(openLayerActions(), "Watch the trailer");
        Intent video = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.pelvalia.VideoActivity", video.getComponent().getClassName());
        assertEquals("http://media.vendor.example/welcome.mp4", video.getDataString());
    }

    @Test
    public void aLayerUriRefreshesItsOwnLayerWithItsParametersAndOffersTheAppForAnotherLayer() throws Exception {
        openEventsLayer();
        ScannerRoutes routes = ScannerRoutes.of(server);
        int requests = routes.poiRequests().size();
        pick(openLayerActions(), "Saturday only");
        waitFor(() -> routes.poiRequests().size() > requests);
        assertEquals("saturday", last(routes.poiRequests()).get("day"));
        assertNull(shadowOf(scanner).getNextStartedActivity());

        pick(openLayerActions(), "Party places nearby");
        AlertDialog download = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(download.isShowing());
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.pelvalia", shadowOf(scanner).getNextStartedActivity().getDataString());
    }

    @Test
    public void asyncActionsSendTheirRequestThenShowTheAnswerOrOpenTheRedirect() throws Exception {
        openEventsLayer();
        ScannerRoutes routes = ScannerRoutes.of(server);
        pick(openLayerActions(), "Count me in");
        waitFor(() -> "See you at the party".equals(ShadowToast.getTextOfLatestToast()));
        ScannerRoutes.ActionRequest rsvp = last(routes.actionRequests());
        assertEquals("rsvp", rsvp.name);
        assertEquals("POST", rsvp.method);
        assertEquals("lang=" + language(), rsvp.body);
        assertNotNull(rsvp.query.get("oauth_signature"));

        // An answer other than 200 or 302 shows nothing, and the progress dialog goes.
        int requests = routes.actionRequests().size();
        pick(openLayerActions(), "Enter the raffle");
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> routes.actionRequests().size() > requests && !progress.isShowing());
        assertEquals("raffle", routes.actionRequests().get(requests).name);
        assertEquals("See you at the party", ShadowToast.getTextOfLatestToast());

        pick(openLayerActions(), "Tickets");
        Intent[] web = new Intent[1];
        waitFor(() -> (web[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        assertEquals("tickets", last(routes.actionRequests()).name);
        assertEquals("com.pelvalia.WebActivity", web[0].getComponent().getClassName());
        assertEquals("http://shop.vendor.example/events/tickets", web[0].getStringExtra("UrlToOpen"));
    }

    @Test
    public void vCardsGivenInlineOrDownloadedOpenInTheContactsApp() throws Exception {
        openEventsLayer();
        pick(openLayerActions(), "The host's card");
        Intent card = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, card.getAction());
        assertEquals("text/x-vcard", card.getType());
        assertTrue(read(card).contains("TEL:+15550123"));

        ScannerRoutes routes = ScannerRoutes.of(server);
        pick(openLayerActions(), "The host's card, latest");
        Intent[] latest = new Intent[1];
        waitFor(() -> (latest[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        assertEquals("host.vcf", last(routes.actionRequests()).name);
        assertEquals("text/x-vcard", latest[0].getType());
        assertTrue(read(latest[0]).contains("TEL:+15550124"));
    }

    @Test
    public void otherUrisGoToAChooserAndAShareReachesTheShareSheet() throws Exception {
        openEventsLayer();
        pick(openLayerActions(), "Call the host");
        Intent chooser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent call = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+15550123", call.getDataString());
        assertEquals("application/vnd.call", call.getType());

        pick(openLayerActions(), "Tell a friend");
        Intent share = shadowOf(scanner).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Spring party http://shop.vendor.example/events", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- the scanner's screens ----

    /** Logs in, opens the scanner from the Scan item and scans the invitation card. */
    private void openEventsLayer() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Scan");
        scanner = followStart(home, LayarSDKActivity.class);
        sandboxClassLoader(scanner.getResources());
        sdk = (LayarSDKFragment) scanner.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT") != null
                && vision() != null && vision().getView() != null);
        ArSceneFragment arScene = (ArSceneFragment) sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            return (camera = cameraOf(arScene)) != null && shadowOf(camera).isPreviewing();
        });
        byte[] card;
        try (InputStream in = ScannerActionsTest.class.getResourceAsStream("/scanner-invitation.png")) {
            card = ScanTest.nv21(ImageIO.read(in), camera.getParameters().getPreviewSize());
        }
        vision().getView().findViewById(com.pelvalia.player.R.id.scanView).performClick();
        idle();
        keepShowing(card, () -> sdk.getCurrentLayer() != null && vision().getController() != null
                && !vision().getController().getLayer().getActions().isEmpty());
        idle();
        assertEquals(LAYER_TITLE, vision().getController().getLayer().getTitle());
    }

    /** Chooses "Layer actions" in the scanner's options menu; the list of actions shows. */
    private ActionFragment openLayerActions() {
        RoboMenu menu = new RoboMenu(scanner);
        scanner.onCreateOptionsMenu(menu);
        android.view.MenuItem item = menu.findItem(1427);
        assertNotNull(item);
        assertEquals(scanner.getString(com.pelvalia.player.R.string.layer_actions), item.getTitle().toString());
        scanner.onOptionsItemSelected(item);
        idle();
        ActionFragment list = (ActionFragment) vision().getFragmentManager().findFragmentByTag("ActionFragment");
        assertNotNull(list);
        assertTrue(list.getDialog().isShowing());
        return list;
    }

    /** Taps the action with that label in the list. */
    private static void pick(ActionFragment list, String label) {
        AlertDialog dialog = (AlertDialog) list.getDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (label.equals(dialog.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        fail("no action " + label);
    }

    private VisionFragment vision() {
        Fragment controller = sdk.getChildFragmentManager().findFragmentById(com.pelvalia.player.R.id.layar_controller_fragment);
        return controller instanceof VisionFragment ? (VisionFragment) controller : null;
    }

    private static Camera cameraOf(ArSceneFragment fragment) throws Exception {
        CameraRenderManager manager = fragment.getCameraManager();
        if (manager == null) {
            return null;
        }
        Field field = CameraRenderManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(manager);
    }

    /** Holds the frame before the camera, answering autofocus, while the renderer runs, until the condition holds. */
    private void keepShowing(byte[] frame, Callable<Boolean> until) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!until.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out with the camera on; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowCamera shadowCamera = shadowOf(camera);
            if (shadowCamera.hasRequestedAutoFocus()) {
                shadowCamera.invokeAutoFocusCallback(true, camera);
            }
            shadowCamera.invokePreviewCallback(frame.clone());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            Thread.sleep(20);
        }
    }

    /** The text of the file the intent's data names. */
    private static String read(Intent intent) throws Exception {
        return new String(Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
    }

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
        Field loader = Resources.class.getDeclaredField("mClassLoader");
        loader.setAccessible(true);
        loader.set(resources, Drawable.class.getClassLoader());
        Field inflater = Resources.class.getDeclaredField("mDrawableInflater");
        inflater.setAccessible(true);
        inflater.set(resources, null);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
