package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvalia.camera.CameraRenderManager;
import com.pelvalia.player.Environment;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.fragments.ArSceneFragment;
import com.pelvalia.player.fragments.VisionFragment;
import com.pelvalia.sdk.LayarSDKActivity;
import com.pelvalia.sdk.LayarSDKClient;
import com.pelvalia.sdk.LayarSDKFragment;
import com.pelvalia.sdk.data.Action;
import com.pelvalia.sdk.data.Layer;
import com.pelvalia.sdk.data.Poi;
import com.pelvalia.sdk.data.VisualSearchResult;
import com.solravex.coo.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import stubserver.ScannerRoutes;

/**
 * The scanner from the home menu's Scan item: its camera view, a scan of a camera frame showing
 * the lookbook's cover (the reference image the stub server holds for its "Spring Lookbook" vision
 * layer) or a blank page, the tracker finding the cover, a tap on an augment and the back key;
 * a QR code before the camera, a search the server fails, and a denied camera permission.
 * Robolectric's camera shadow is the camera: the test hands it the frames (NV21, as a camera
 * gives them) and answers its autofocus; the renderer draws its frames on the main looper as the
 * test lets the clock run. The layer found and the images tracked are read where the SDK hands
 * them to the app, its client (no screen of the SDK shows a layer's title in scan mode). The JDK's
 * TLS talks to the stub server (Conscrypt breaks its start-up in this JVM); native graphics make
 * the SDK's JPEGs real ones.
 */
public class ScanTest extends AppTestBase {

    // The consumer the stub server's data knows (the app ships placeholders in ScanFragment).
    private static final String LAYER_TITLE = "Spring Lookbook";
    private static final String REFERENCE_NAME = "lookbook";
    private static final String AUGMENT_LINK = "http://shop.vendor.example/lookbook/garden-dress";
    // What the QR code on the shop's window holds.
    private static final String QR_LINK = "http://shop.vendor.example/spring-sale";

    private LayarSDKActivity scanner;
    private LayarSDKFragment sdk;
    private ArSceneFragment arScene;
    private Camera camera;
    private final RecordingClient client = new RecordingClient();

    /** The app's side of the SDK: what the SDK tells the app that embeds it. */
    static class RecordingClient extends LayarSDKClient {
        final List<VisualSearchResult[]> searches = new ArrayList<>();
        final List<String> trackedImages = new ArrayList<>();
        final List<String> actions = new ArrayList<>();
        final List<String> qrCodes = new ArrayList<>();
        final List<Integer> searchCodes = new ArrayList<>();

        @Override
        public void onVisualSearchResult(int responseCode, String errorString, VisualSearchResult[] results) {
            searches.add(results);
            searchCodes.add(responseCode);
        }

        @Override
        public void onQRCodeRecognized(String text) {
            qrCodes.add(text);
        }

        @Override
        public void onReferenceImageTracked(Layer layer, String referenceImage) {
            trackedImages.add(referenceImage);
        }

        @Override
        public void onActionTriggered(Layer layer, Poi poi, Action action) {
            actions.add(action.getUri());
        }
    }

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
        ScannerRoutes.of(server).setSearchError(null);
    }

    @After
    public void letTheServerSearchAgain() {
        ScannerRoutes.of(server).setSearchError(null);
    }

    @Test
    public void theScanItemOpensTheScannerWithTheCameraView() throws Exception {
        openScanner();
        assertTrue(sdk.isInScanMode());
        View surface = arScene.getView().findViewById(com.pelvalia.player.R.id.glSurfaceView);
        assertTrue(surface.isShown());
        assertEquals(View.VISIBLE, scanView().getVisibility());
        assertTrue(shadowOf(camera).isPreviewing());
        assertNull(sdk.getCurrentLayer());
    }

    @Test
    public void aScanOfTheCoverShowsItsLayerAndTheTrackerShowsItsAugments() throws Exception {
        openScanner();
        byte[] cover = referenceFrame();
        scan(cover);
        assertEquals(1, client.searches.size());
        assertEquals(1, client.searches.get(0).length);
        assertEquals(LAYER_TITLE, client.searches.get(0)[0].getLayer().getTitle());
        assertNotNull(sdk.getCurrentLayer());
        assertEquals(View.GONE, scanView().getVisibility());

        // The layer's POIs come anchored to the cover; its feature data goes to the tracker, which
        // then finds the cover in the frames the camera keeps giving.
        String key = arScene.toSceneKey(REFERENCE_NAME);
        keepShowing(cover, () -> client.trackedImages.contains(REFERENCE_NAME));
        assertTrue(arScene.hasNodesFor(key));
        assertTrue(arScene.hasDetectableImage());
        assertTrue(arScene.getTrackingController2().isTargetKnown(key));
    }

    @Test
    public void aScanOfABlankPageShowsTheNothingFoundTip() throws Exception {
        openScanner();
        View tip = scanner.findViewById(com.pelvalia.player.R.id.nothing_found_widget);
        assertFalse(tip.isShown());
        scan(blankFrame());
        assertEquals(0, client.searches.get(0).length);
        assertTrue(tip.isShown());
        // The first of the tips, with the picture the camera took.
        assertFalse(((TextView) tip.findViewById(com.pelvalia.player.R.id.tip_title)).getText().toString().isEmpty());
        assertNull(sdk.getCurrentLayer());
    }

    @Test
    public void tappingATrackedAugmentOpensItsLink() throws Exception {
        openScanner();
        byte[] cover = referenceFrame();
        scan(cover);
        keepShowing(cover, () -> client.trackedImages.contains(REFERENCE_NAME));

        // The tracker sees the cover straight ahead, so the dress on its middle is in the middle
        // of the view: the user taps it once its picture is drawn there.
        View surface = arScene.getView().findViewById(com.pelvalia.player.R.id.glSurfaceView);
        keepShowing(cover, () -> {
            tap(surface, surface.getWidth() / 2f, surface.getHeight() / 2f);
            return !client.actions.isEmpty();
        });
        assertEquals(List.of(AUGMENT_LINK), client.actions);
        ShadowActivity.IntentForResult started = shadowOf(scanner).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals("com.pelvalia.WebActivity", started.intent.getComponent().getClassName());
        assertEquals(AUGMENT_LINK, started.intent.getStringExtra("UrlToOpen"));
        assertEquals(LAYER_TITLE, started.intent.getStringExtra("Title"));
    }

    @Test
    public void theBackKeyClosesTheTipThenTheLayerThenTheScanner() throws Exception {
        openScanner();
        View tip = scanner.findViewById(com.pelvalia.player.R.id.nothing_found_widget);
        scan(blankFrame());
        assertTrue(tip.isShown());

        scanner.onBackPressed();
        idle();
        assertFalse(tip.isShown());
        assertEquals(View.VISIBLE, scanView().getVisibility());
        assertFalse(scanner.isFinishing());

        scan(referenceFrame());
        assertNotNull(sdk.getCurrentLayer());

        scanner.onBackPressed();
        idle();
        assertNull(sdk.getCurrentLayer());
        assertEquals(View.VISIBLE, scanView().getVisibility());
        assertFalse(scanner.isFinishing());

        scanner.onBackPressed();
        idle();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aQrCodeFillingTheFrameIsRecognisedAndNotSearched() throws Exception {
        openScanner();
        int searches = ScannerRoutes.of(server).visualSearches();
        scanQrCode();
        assertEquals(List.of(QR_LINK), client.qrCodes);

        // The code covers far more than a tenth of the frame: the scan sends nothing to the
        // visual search, however long the camera stays on the code.
        int[] frames = {0};
        keepShowing(qrFrame(QR_LINK, previewSize().height), () -> ++frames[0] > 30);
        assertEquals(searches, ScannerRoutes.of(server).visualSearches());
        assertTrue(client.searches.isEmpty());

        // A small code (3-pixel modules) on a blank page leaves the page to the search.
        scan(qrFrame(QR_LINK, 111));
        assertEquals(searches + 1, ScannerRoutes.of(server).visualSearches());
        assertEquals(0, client.searches.get(0).length);
    }

    @Test
    public void tappingARecognisedQrCodeOpensItsLink() throws Exception {
        openScanner();
        scanQrCode();
        // The code is drawn where the tracker sees it, straight ahead.
        View surface = arScene.getView().findViewById(com.pelvalia.player.R.id.glSurfaceView);
        keepShowing(qrFrame(QR_LINK, previewSize().height), () -> {
            tap(surface, surface.getWidth() / 2f, surface.getHeight() / 2f);
            return shadowOf(scanner).peekNextStartedActivity() != null;
        });
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertTrue(opened.toUri(0), QR_LINK.equals(opened.getStringExtra("UrlToOpen")) || QR_LINK.equals(opened.getDataString()));
    }

    @Test
    public void aSearchTheServerFailsShowsItsMessageAndTheScanViewAgain() throws Exception {
        ScannerRoutes.of(server).setSearchError("Visual search is down for maintenance");
        openScanner();
        scan(referenceFrame());
        assertEquals(List.of(20), client.searchCodes);
        assertEquals("Visual search is down for maintenance", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, scanView().getVisibility());
        assertFalse(scanner.findViewById(com.pelvalia.player.R.id.nothing_found_widget).isShown());
        assertNull(sdk.getCurrentLayer());
    }

    @Test
    public void aDeniedCameraShowsThePermissionDialogWhoseButtonOpensTheAppsSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        HomeActivity home = logIn();
        openMenuItem(home, "Scan");
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = shadowOf(home).getNextStartedActivity()) != null);
        ActivityController<LayarSDKActivity> controller = Robolectric.buildActivity(LayarSDKActivity.class, start[0]).setup();
        scanner = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));

        // The user denies it in the system's dialog, which had paused the scanner.
        controller.pause();
        scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        controller.resume();
        idle();
        DialogFragment dialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("PermissionDialog");
        assertNotNull(dialog);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(com.pelvalia.player.R.string.layar_permission_camera), shadowOf(alert).getMessage().toString());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    // ---- the scanner's screens ----

    /** Logs in, chooses Scan in the home menu and waits for the scanner's camera. */
    private void openScanner() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Scan");
        scanner = followStart(home, LayarSDKActivity.class);
        sdk = (LayarSDKFragment) find(scanner.getSupportFragmentManager().getFragments(), LayarSDKFragment.class);
        assertNotNull(sdk);
        sdk.setSdkClient(client);
        waitFor(() -> sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT") != null
                && vision() != null && vision().getView() != null);
        arScene = (ArSceneFragment) sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT");
        // The renderer's first frame starts the camera.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            return (camera = cameraOf(arScene)) != null && shadowOf(camera).isPreviewing();
        });
    }

    private VisionFragment vision() {
        Fragment controller = sdk.getChildFragmentManager().findFragmentById(com.pelvalia.player.R.id.layar_controller_fragment);
        return controller instanceof VisionFragment ? (VisionFragment) controller : null;
    }

    private View scanView() {
        return vision().getView().findViewById(com.pelvalia.player.R.id.scanView);
    }

    private static Object find(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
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

    /** Taps the scan view with a QR code as high as the frame before the camera, until the app hears of it. */
    private void scanQrCode() throws Exception {
        scanView().performClick();
        idle();
        keepShowing(qrFrame(QR_LINK, previewSize().height), () -> !client.qrCodes.isEmpty());
    }

    /** Taps the scan view with the frame before the camera, until the visual search has answered. */
    private void scan(byte[] frame) throws Exception {
        int searches = client.searches.size();
        scanView().performClick();
        idle();
        keepShowing(frame, () -> client.searches.size() > searches);
        idle();
    }

    /**
     * Holds the frame before the camera, as a live camera gives it, frame after frame (answering
     * the autofocus a scan asks for) while the renderer draws its frames, until the condition holds.
     */
    private void keepShowing(byte[] frame, Callable<Boolean> until) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!until.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out with the camera on; last toast: " + ShadowToast.getTextOfLatestToast()
                        + "; images tracked: " + client.trackedImages + "; layer: " + sdk.getCurrentLayer());
            }
            ShadowCamera shadowCamera = shadowOf(camera);
            if (shadowCamera.hasRequestedAutoFocus()) {
                shadowCamera.invokeAutoFocusCallback(true, camera);
            }
            // Each frame in a buffer of its own: the SDK paints over a QR code in the one it gets.
            shadowCamera.invokePreviewCallback(frame.clone());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            Thread.sleep(20);
        }
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    // ---- camera frames ----

    /** The lookbook's cover, the reference image the stub server holds, filling the camera's frame. */
    private byte[] referenceFrame() throws Exception {
        try (InputStream in = ScanTest.class.getResourceAsStream("/scanner-lookbook.png")) {
            return nv21(ImageIO.read(in), previewSize());
        }
    }

    /** A page with nothing on it: even mid gray. */
    private byte[] blankFrame() {
        Camera.Size size = previewSize();
        BufferedImage page = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        page.setRGB(0, 0, 0x808080);
        return nv21(page, size);
    }

    /** A QR code holding the text, side pixels wide with its quiet zone, on white in the middle. */
    private byte[] qrFrame(String text, int side) throws Exception {
        Camera.Size size = previewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        BufferedImage page = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x >= left && y >= top && x < left + side && y < top + side && code.get(x - left, y - top);
                page.setRGB(x, y, dark ? 0x000000 : 0xffffff);
            }
        }
        return nv21(page, size);
    }

    private Camera.Size previewSize() {
        return camera.getParameters().getPreviewSize();
    }

    /**
     * The picture stretched over a camera frame of that size, in the camera's NV21 layout: a full
     * plane of luma (Y), then interleaved V and U for each 2x2 block, full range as JPEG has them.
     */
    static byte[] nv21(BufferedImage picture, Camera.Size size) {
        int width = size.width;
        int height = size.height;
        byte[] frame = new byte[width * height * 3 / 2];
        int[] rgb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rgb[y * width + x] = picture.getRGB(x * picture.getWidth() / width, y * picture.getHeight() / height);
                frame[y * width + x] = (byte) clamp(0.299 * red(rgb[y * width + x])
                        + 0.587 * green(rgb[y * width + x]) + 0.114 * blue(rgb[y * width + x]));
            }
        }
        int chroma = width * height;
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                double r = 0, g = 0, b = 0;
                for (int dy = 0; dy < 2; dy++) {
                    for (int dx = 0; dx < 2; dx++) {
                        int pixel = rgb[(2 * y + dy) * width + 2 * x + dx];
                        r += red(pixel) / 4.0;
                        g += green(pixel) / 4.0;
                        b += blue(pixel) / 4.0;
                    }
                }
                frame[chroma + y * width + 2 * x] = (byte) clamp(128 + 0.5 * r - 0.4187 * g - 0.0813 * b);
                frame[chroma + y * width + 2 * x + 1] = (byte) clamp(128 - 0.1687 * r - 0.3313 * g + 0.5 * b);
            }
        }
        return frame;
    }

    private static int red(int rgb) {
        return (rgb >> 16) & 0xff;
    }

    private static int green(int rgb) {
        return (rgb >> 8) & 0xff;
    }

    private static int blue(int rgb) {
        return rgb & 0xff;
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
