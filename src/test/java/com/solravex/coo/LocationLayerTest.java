package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvalia.WebActivity;
import com.pelvalia.data.POI;
import com.pelvalia.fragments.ActionFragment;
import com.pelvalia.player.R;
import com.pelvalia.player.fragments.ArSceneFragment;
import com.pelvalia.player.fragments.LayerMapFragment;
import com.pelvalia.player.fragments.LocationLayerFragment;
import com.pelvalia.player.geo.FilterSettingsActivity;
import com.pelvalia.sdk.LayarSDKActivity;
import com.pelvalia.sdk.LayarSDKClient;
import com.pelvalia.sdk.LayarSDKFragment;
import com.pelvalia.sdk.data.Action;
import com.pelvalia.sdk.data.Layer;
import com.pelvalia.sdk.data.Poi;
import com.pelvalia.util.AppContext;
import com.solravex.coo.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ScannerRoutes;

/**
 * Location layers in the scanner SDK, opened as a link opens one (the SDK's activity with the
 * layer's uri) after the app's Scan item has set the SDK up: the stub server's "Party Places"
 * (layer 102, with a kind-of-place filter) and "VIP Parties" (104, restricted to signed-in
 * members). Robolectric's location manager is the device, placed between the party places; the
 * SDK's AR view, info widget and map show the POIs the stub server finds around it. Without
 * orientation sensors the device lies flat, looking down: an augment is under the middle of the
 * AR view when the device stands at its place.
 */
public class LocationLayerTest extends AppTestBase {

    private static final double LAT = 52.3697;
    private static final double LON = 4.8893;

    private LayarSDKActivity scanner;
    private LayarSDKFragment sdk;
    private HomeActivity home;
    private ActivityController<LayarSDKActivity> scannerController;

    @Before
    public void pointSdkAtStubServerAndPlaceTheDevice() throws Exception {
        // The back camera at the orientation a CameraInfo has unless told (0 degrees).
        ScannerScreen.prepare(server, 0);
        // Each test is a fresh start of the app's process: the SDK's process-wide context goes, so
        // that the Scan item sets up a location tracker on this test's device.
        Field instance = AppContext.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        moveTo(LAT, LON);
    }

    @Test
    public void aLayerOpenedByItsUriShowsItsPoisAroundTheDeviceNearestFirst() throws Exception {
        int before = ScannerRoutes.of(server).poiRequests().size();
        openLayer("layar://102");
        // The layer has a filter: its settings come first, before any POI is asked for.
        ShadowActivity.IntentForResult settings = startedForResult(FilterSettingsActivity.class);
        assertEquals(before, ScannerRoutes.of(server).poiRequests().size());
        applyFilters(settings, null, 4);

        Map<String, String> asked = ScannerRoutes.of(server).poiRequests().get(before);
        assertEquals(String.valueOf(LAT), asked.get("lat"));
        assertEquals(String.valueOf(LON), asked.get("lon"));
        assertEquals("1500", asked.get("radius"));
        // The server answers two a page; the harbour lies beyond the layer's 1500 m.
        assertEquals(List.of("Town Hall 58", "Old Barn 118", "Corner Cafe 185", "Rose Garden 706"), poisByDistance());
        assertTrue(sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT") instanceof ArSceneFragment);
        assertEquals("Party Places", sdk.getCurrentLayer().getTitle());
        // The SDK's options menu has its action bar; the scanner lies below it.
        int[] top = new int[2];
        sdk.getView().getLocationInWindow(top);
        assertTrue(scanner.getSupportActionBar().isShowing());
        assertTrue(top[1] > 0);
        assertEquals(scanner.getSupportActionBar().getHeight(), top[1]);
    }

    @Test
    public void changingTheFilterRefreshesThePoisWithTheFilterSent() throws Exception {
        // A link may choose the filter's value: the settings screen opens with it.
        openLayer("layar://102?RADIOLIST=cafe");
        ShadowActivity.IntentForResult settings = startedForResult(FilterSettingsActivity.class);
        int before = ScannerRoutes.of(server).poiRequests().size();
        applyFilters(settings, null, 1);
        assertEquals("cafe", ScannerRoutes.of(server).poiRequests().get(before).get("RADIOLIST"));
        assertEquals(List.of("Corner Cafe 185"), poisByDistance());

        // The layer's Filters menu item, then the venues.
        before = ScannerRoutes.of(server).poiRequests().size();
        scanner.onOptionsItemSelected(menu().findItem(1426));
        applyFilters(startedForResult(FilterSettingsActivity.class), "Venues", 3);
        assertEquals("venue", ScannerRoutes.of(server).poiRequests().get(before).get("RADIOLIST"));
        assertEquals(List.of("Town Hall 58", "Old Barn 118", "Rose Garden 706"), poisByDistance());
    }

    @Test
    public void aLayerWhosePoisComeInTwoPagesStillOffersItsActionsInTheActionBar() throws Exception {
        openLayer("layar://102");
        int before = ScannerRoutes.of(server).poiRequests().size();
        applyFilters(startedForResult(FilterSettingsActivity.class), null, 4);
        assertEquals(before + 2, ScannerRoutes.of(server).poiRequests().size());
        idle();

        // The overflow button of the scanner's action bar opens the toolbar's own menu.
        Toolbar bar = (Toolbar) scanner.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(bar.showOverflowMenu());
        assertNotNull(bar.getMenu().findItem(1427));
        bar.getMenu().performIdentifierAction(1427, 0);
        idle();
        ActionFragment list = (ActionFragment) controller().getFragmentManager().findFragmentByTag("ActionFragment");
        ListAdapter shown = ((AlertDialog) list.getDialog()).getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < shown.getCount(); i++) {
            labels.add(shown.getItem(i).toString());
        }
        assertEquals(List.of("Book a venue", "Call the venue desk", "Tell a friend"), labels);
    }

    @Test
    public void theMapShowsAMarkerAPoiAndATapSelectsItsPoiInTheInfoWidget() throws Exception {
        openLayer("layar://102");
        applyFilters(startedForResult(FilterSettingsActivity.class), null, 4);
        View widget = controller().getView().findViewById(R.id.biw);
        assertFalse(widget.isShown());

        LayerMapFragment map = openTheMap();
        assertEquals(Set.of("Town Hall", "Old Barn", "Corner Cafe", "Rose Garden"), new HashSet<>(markers(map)));

        marker(map, "Old Barn").performClick();
        letTheClockRun(200);
        assertTrue(widget.isShown());
        assertEquals("Old Barn", text(widget, R.id.briefTitle));
        assertEquals("118m", text(widget, R.id.distance));
        // Still one marker a POI: the selected one is drawn anew, in its own colour.
        assertEquals(4, markers(map).size());

        // A tap on the widget closes it; back to the AR view.
        widget.performClick();
        letTheClockRun(200);
        assertFalse(widget.isShown());
        scanner.onOptionsItemSelected(menu().findItem(1425));
        idle();
        assertNull(sdk.getChildFragmentManager().findFragmentByTag("MAP_FRAGMENT"));
        assertTrue(menu().findItem(1424) != null);
        // The AR view shows the layer again: standing at the barn, its augment is under the middle.
        moveTo(52.369, 4.888);
        tapTheMiddleOfTheArView(widget);
        assertEquals("Old Barn", text(widget, R.id.briefTitle));
    }

    @Test
    public void aSelectedPoiThatTheFilterDropsStaysOffTheMapWhenAnotherIsSelected() throws Exception {
        openLayer("layar://102");
        applyFilters(startedForResult(FilterSettingsActivity.class), null, 4);
        LayerMapFragment map = openTheMap();
        marker(map, "Old Barn").performClick();
        letTheClockRun(200);

        scanner.onOptionsItemSelected(menu().findItem(1426));
        applyFilters(startedForResult(FilterSettingsActivity.class), "Cafes", 1);
        idle();
        marker(map, "Corner Cafe").performClick();
        letTheClockRun(200);
        assertEquals(List.of("Corner Cafe"), markers(map));
    }

    @Test
    public void aRestrictedLayerOpensItsSignInPageFirst() throws Exception {
        int before = ScannerRoutes.of(server).poiRequests().size();
        openLayer("layar://104");
        ShadowActivity.IntentForResult page = startedForResult(WebActivity.class);
        Uri url = Uri.parse(page.intent.getStringExtra("UrlToOpen"));
        assertEquals("/members/sign-in", url.getPath());
        assertEquals(String.valueOf(LAT), url.getQueryParameter("lat"));
        assertEquals("VIP Parties", page.intent.getStringExtra("Title"));
        assertEquals(before, ScannerRoutes.of(server).poiRequests().size());

        // Signed in, the user leaves the page: the layer's POIs follow.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page.intent).setup().get();
        assertEquals("VIP Parties", web.getActionBar().getTitle().toString());
        web.onBackPressed();
        shadowOf(scanner).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        waitForPois(before + 1, 1);
        assertEquals(List.of("Members' Loft 30"), poisByDistance());
    }

    @Test
    public void tappingAPoiInTheArViewShowsItsInfoWidget() throws Exception {
        View widget = tapTheBarnInTheArView();
        assertEquals("Old Barn", text(widget, R.id.briefTitle));
        assertEquals("0m", text(widget, R.id.distance));
        // Its details are open, with the POI's actions, drawn over the SDK's watermark: a tap on
        // the action's cell runs the action (open the place in a map app), not the about page.
        assertTrue(widget.findViewById(R.id.biwActions).isShown());
        assertTrue(scanner.findViewById(R.id.layar_watermark).isShown());
        int[] cell = new int[2];
        widget.findViewById(R.id.biwActions).getLocationInWindow(cell);
        ScannerScreen.tap(scanner.getWindow().getDecorView(), cell[0] + 20, cell[1] + 20);
        idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(scanner).getNextStartedActivity().getAction());
        // A tap on the widget closes it.
        widget.performClick();
        letTheClockRun(200);
        assertFalse(widget.isShown());
    }

    @Test
    public void theInfoWidgetTakenOffTheScreenAndPutBackStillDraws() throws Exception {
        View widget = tapTheBarnInTheArView();
        // The barn has no image: the widget shows the placeholder, then leaves the window and
        // comes back.
        ViewGroup parent = (ViewGroup) widget.getParent();
        int at = parent.indexOfChild(widget);
        parent.removeView(widget);
        parent.addView(widget, at);
        idle();
        assertEquals("Old Barn", text(widget, R.id.briefTitle));
        Bitmap drawn = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(drawn));
        // The placeholder is shown again.
        ImageView image = (ImageView) widget.findViewById(R.id.poiImage);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void aLayerLeftLeavesNoAugmentsInScanModeOrALayerThatFailsToOpen() throws Exception {
        openLayer("layar://102");
        applyFilters(startedForResult(FilterSettingsActivity.class), null, 4);
        moveTo(52.369, 4.888);

        // Standing at the barn, nothing is there to tap: not in the scan mode the SDK's client
        // turns to (after the user has been in another app), nor while a layer the server does not
        // know fails to open, nor in a new scanner's scan mode.
        sdk.openScanMode();
        idle();
        scannerController.pause().resume();
        assertEquals(List.of(), augmentsClickedInTheMiddle());
        scannerController.pause().stop().destroy();
        reopen("layar://999");
        assertEquals(List.of(), augmentsClickedInTheMiddle());
        assertNull(sdk.getCurrentLayer());
        scannerController.pause().stop().destroy();
        reopen(null);
        assertEquals(List.of(), augmentsClickedInTheMiddle());
        assertTrue(sdk.isInScanMode());
    }

    @Test
    public void theDeviceMovingMovesThePoisAndRunsTheActionsInRange() throws Exception {
        openLayer("layar://102");
        List<String> triggered = new ArrayList<>();
        sdk.setSdkClient(new LayarSDKClient() {
            @Override
            public void onActionTriggered(Layer layer, Poi poi, Action action) {
                triggered.add(action.getUri());
            }
        });
        applyFilters(startedForResult(FilterSettingsActivity.class), null, 4);
        int before = ScannerRoutes.of(server).poiRequests().size();

        // Within 50 m of the hall, whose call runs by itself from there, once; 60 m from where the
        // POIs were asked for, less than the 100 m that asks again.
        moveTo(52.3701, 4.8899);
        letTheClockRun(100);
        assertEquals(List.of("Town Hall 13", "Corner Cafe 125", "Old Barn 178", "Rose Garden 646"), poisByDistance());
        assertEquals(List.of("tel:+15550100"), triggered);
        assertEquals(before, ScannerRoutes.of(server).poiRequests().size());
        moveTo(52.3702, 4.8899);
        letTheClockRun(100);
        assertEquals(1, triggered.size());

        // 400 m on, the layer asks for the POIs around the new place.
        moveTo(52.3733, 4.8899);
        waitFor(() -> {
            letTheClockRun(33);
            return ScannerRoutes.of(server).poiRequests().size() > before;
        });
        assertEquals("52.3733", ScannerRoutes.of(server).poiRequests().get(before).get("lat"));
    }

    /** The device reports a new fix, as its GPS would. */
    private static void moveTo(double lat, double lon) {
        fix(LocationManager.GPS_PROVIDER, lat, lon, 5);
    }

    /** The device's provider reports a fix, accurate to that radius in meters. */
    private static void fix(String provider, double lat, double lon, float accuracy) {
        Location here = new Location(provider);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setAccuracy(accuracy);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations()).simulateLocation(here);
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void withoutGpsOnlyAMoreAccurateFixMovesTheDevice() throws Exception {
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        fix(LocationManager.NETWORK_PROVIDER, LAT, LON, 30);
        openLayer("layar://102");
        applyFilters(startedForResult(FilterSettingsActivity.class), null, 4);
        fix(LocationManager.NETWORK_PROVIDER, LAT, LON, 30);
        letTheClockRun(100);
        int before = ScannerRoutes.of(server).poiRequests().size();

        // A rougher fix 400 m on is not taken; a finer one is, and the layer asks around it.
        fix(LocationManager.NETWORK_PROVIDER, 52.3733, 4.8899, 50);
        letTheClockRun(1000);
        assertEquals(before, ScannerRoutes.of(server).poiRequests().size());
        fix(LocationManager.NETWORK_PROVIDER, 52.3733, 4.8899, 20);
        waitFor(() -> {
            letTheClockRun(33);
            return ScannerRoutes.of(server).poiRequests().size() > before;
        });
        assertEquals("52.3733", ScannerRoutes.of(server).poiRequests().get(before).get("lat"));
    }

    // ---- the SDK's screens ----

    /** Logs in, lets the Scan item set the SDK up, and opens the SDK's activity with the layer's uri. */
    private void openLayer(String uri) throws Exception {
        home = logIn();
        openMenuItem(home, "Scan");
        Intent start = startedBy(home);
        // The scanner's own start for a result is not the one these tests look for.
        shadowOf(home).getNextStartedActivityForResult();
        scannerController = Robolectric.buildActivity(LayarSDKActivity.class, start.setData(Uri.parse(uri))).setup();
        scanner = scannerController.get();
        sdk = ScannerScreen.sdkOf(scanner);
    }

    /** The activity the scanner started for a result, once one of that class is started. */
    private ShadowActivity.IntentForResult startedForResult(Class<? extends Activity> type) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(scanner).getNextStartedActivityForResult()) != null) {
                if (type.getName().equals(next.intent.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Runs the filter screen the scanner started, picks the kind of place with that label (or
     * leaves it), applies it and hands its result back, then waits for the POIs that follow.
     */
    private void applyFilters(ShadowActivity.IntentForResult started, String kind, int pois) throws Exception {
        FilterSettingsActivity settings = Robolectric.buildActivity(FilterSettingsActivity.class, started.intent).setup().get();
        assertEquals("Party Places", settings.getActionBar().getTitle().toString());
        if (kind != null) {
            ViewGroup rows = (ViewGroup) settings.findViewById(R.id.filter_list);
            RadioGroup kinds = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i) instanceof RadioGroup) {
                    kinds = (RadioGroup) rows.getChildAt(i);
                }
            }
            for (int i = 0; i < kinds.getChildCount(); i++) {
                RadioButton option = (RadioButton) kinds.getChildAt(i);
                if (option.getText().toString().equals(kind)) {
                    option.performClick();
                }
            }
        }
        int before = ScannerRoutes.of(server).poiRequests().size();
        settings.findViewById(R.id.filter_apply).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(scanner).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        waitForPois(before + 1, pois);
    }

    /** Waits until the server has had that many POI requests and the layer holds that many POIs. */
    private void waitForPois(int requests, int pois) throws Exception {
        waitFor(() -> {
            letTheClockRun(33);
            return ScannerRoutes.of(server).poiRequests().size() >= requests
                    && controller() != null && controller().getController() != null
                    && controller().getController().getPois().size() == pois;
        });
    }

    private LocationLayerFragment controller() {
        Fragment controller = sdk.getChildFragmentManager().findFragmentById(R.id.layar_controller_fragment);
        return controller instanceof LocationLayerFragment ? (LocationLayerFragment) controller : null;
    }

    /** The layer's POIs, as the AR view, its radar, the map and the info widget get them: title and metres away, nearest first. */
    private List<String> poisByDistance() {
        List<POI> pois = new ArrayList<>(controller().getController().getPois());
        pois.sort((a, b) -> a.distance - b.distance);
        List<String> shown = new ArrayList<>();
        for (POI poi : pois) {
            shown.add(poi.title + " " + poi.distance);
        }
        return shown;
    }

    /** The Scan item again, its activity with that layer uri (or none). */
    private void reopen(String uri) throws Exception {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens started so far are behind the user
        }
        openMenuItem(home, "Scan");
        Intent start = startedBy(home);
        scannerController = Robolectric.buildActivity(LayarSDKActivity.class,
                uri == null ? start : start.setData(Uri.parse(uri))).setup();
        scanner = scannerController.get();
        sdk = (LayarSDKFragment) scanner.getSupportFragmentManager().findFragmentByTag("LAYAR_SDK_FRAGMENT");
        letTheClockRun(2000);
    }

    /** The layers of the augments the SDK reports tapped while the middle of the AR view is tapped. */
    private List<String> augmentsClickedInTheMiddle() {
        List<String> clicked = new ArrayList<>();
        sdk.setSdkClient(new LayarSDKClient() {
            @Override
            public void onAugmentClicked(Layer layer, Poi poi) {
                clicked.add(layer == null ? null : layer.getTitle());
            }
        });
        ArSceneFragment ar = (ArSceneFragment) sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT");
        View surface = ar.getView().findViewById(R.id.glSurfaceView);
        for (int i = 0; i < 10; i++) {
            ScannerScreen.tap(surface, surface.getWidth() / 2f, surface.getHeight() / 2f);
            letTheClockRun(100);
        }
        return clicked;
    }

    /** Opens Party Places with all its POIs and, standing at the barn, taps it: the info widget. */
    private View tapTheBarnInTheArView() throws Exception {
        openLayer("layar://102");
        applyFilters(startedForResult(FilterSettingsActivity.class), null, 4);
        moveTo(52.369, 4.888);
        View widget = controller().getView().findViewById(R.id.biw);
        tapTheMiddleOfTheArView(widget);
        return widget;
    }

    /** Chooses the map in the options menu: the map the SDK shows. */
    private LayerMapFragment openTheMap() {
        scanner.onOptionsItemSelected(menu().findItem(1424));
        idle();
        LayerMapFragment map = (LayerMapFragment) sdk.getChildFragmentManager().findFragmentByTag("MAP_FRAGMENT");
        assertNotNull(map);
        return map;
    }

    /** Taps the middle of the AR view, frame after frame, until the info widget shows. */
    private void tapTheMiddleOfTheArView(View widget) throws Exception {
        ArSceneFragment ar = (ArSceneFragment) sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT");
        View surface = ar.getView().findViewById(R.id.glSurfaceView);
        waitFor(() -> {
            ScannerScreen.tap(surface, surface.getWidth() / 2f, surface.getHeight() / 2f);
            letTheClockRun(100);
            return widget.isShown();
        });
    }

    /** The scanner's options menu as the system builds it now. */
    private Menu menu() {
        return ScannerScreen.optionsMenu(scanner);
    }

    private static List<String> markers(LayerMapFragment map) {
        List<String> titles = new ArrayList<>();
        ViewGroup view = (ViewGroup) map.getView();
        for (int i = 0; i < view.getChildCount(); i++) {
            titles.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static View marker(LayerMapFragment map, String title) {
        ViewGroup view = (ViewGroup) map.getView();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (((TextView) view.getChildAt(i)).getText().toString().equals(title)) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("no marker " + title + " in " + markers(map));
    }
}
