package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvalia.sdk.LayarSDKActivity;
import com.pelvalia.sdk.LayarSDKFragment;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

    private ScannerScreen screen;

    @Before
    public void pointSdkAtStubServerAndGiveTheDeviceACamera() {
        ScannerScreen.prepare(server);
        ScannerRoutes.of(server).setSearchError(null);
    }

    @After
    public void letTheServerSearchAgain() {
        ScannerRoutes.of(server).setSearchError(null);
    }

    @Test
    public void theScanItemOpensTheScannerWithTheCameraView() throws Exception {
        openScanner();
        assertTrue(screen.sdk.isInScanMode());
        View surface = screen.surface();
        assertTrue(surface.isShown());
        assertEquals(View.VISIBLE, screen.scanView().getVisibility());
        assertTrue(shadowOf(screen.camera).isPreviewing());
        assertNull(screen.sdk.getCurrentLayer());
    }

    @Test
    public void aScanOfTheCoverShowsItsLayerAndTheTrackerShowsItsAugments() throws Exception {
        openScanner();
        byte[] cover = referenceFrame();
        scan(cover);
        assertEquals(1, screen.client.searches.size());
        assertEquals(1, screen.client.searches.get(0).length);
        assertEquals(LAYER_TITLE, screen.client.searches.get(0)[0].getLayer().getTitle());
        assertNotNull(screen.sdk.getCurrentLayer());
        assertEquals(View.GONE, screen.scanView().getVisibility());

        // The layer's POIs come anchored to the cover; its feature data goes to the tracker, which
        // then finds the cover in the frames the camera keeps giving.
        String key = screen.arScene.toSceneKey(REFERENCE_NAME);
        screen.keepShowing(cover, () -> screen.client.trackedImages.contains(REFERENCE_NAME));
        assertTrue(screen.arScene.hasNodesFor(key));
        assertTrue(screen.arScene.hasDetectableImage());
        assertTrue(screen.arScene.getLayarTrackingController().isTargetKnown(key));
    }

    @Test
    public void aScanOfABlankPageShowsTheNothingFoundTip() throws Exception {
        openScanner();
        View tip = screen.scanner.findViewById(com.pelvalia.player.R.id.nothing_found_widget);
        assertFalse(tip.isShown());
        scan(blankFrame());
        assertEquals(0, screen.client.searches.get(0).length);
        assertTrue(tip.isShown());
        // The first of the tips, with the picture the camera took.
        assertFalse(text(tip, com.pelvalia.player.R.id.tip_title).isEmpty());
        assertNull(screen.sdk.getCurrentLayer());
    }

    @Test
    public void tappingATrackedAugmentOpensItsLink() throws Exception {
        openScanner();
        byte[] cover = referenceFrame();
        scan(cover);
        screen.keepShowing(cover, () -> screen.client.trackedImages.contains(REFERENCE_NAME));

        // The tracker sees the cover straight ahead, so the dress on its middle is in the middle
        // of the view: the user taps it once its picture is drawn there.
        screen.keepShowing(cover, () -> {
            screen.tap(0.5f, 0.5f);
            return !screen.client.actions.isEmpty();
        });
        assertEquals(List.of(AUGMENT_LINK), screen.client.actions);
        ShadowActivity.IntentForResult started = shadowOf(screen.scanner).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals("com.pelvalia.WebActivity", started.intent.getComponent().getClassName());
        assertEquals(AUGMENT_LINK, started.intent.getStringExtra("UrlToOpen"));
        assertEquals(LAYER_TITLE, started.intent.getStringExtra("Title"));
    }

    @Test
    public void theBackKeyClosesTheTipThenTheLayerThenTheScanner() throws Exception {
        openScanner();
        View tip = screen.scanner.findViewById(com.pelvalia.player.R.id.nothing_found_widget);
        scan(blankFrame());
        assertTrue(tip.isShown());

        screen.scanner.onBackPressed();
        idle();
        assertFalse(tip.isShown());
        assertEquals(View.VISIBLE, screen.scanView().getVisibility());
        assertFalse(screen.scanner.isFinishing());

        scan(referenceFrame());
        assertNotNull(screen.sdk.getCurrentLayer());

        screen.scanner.onBackPressed();
        idle();
        assertNull(screen.sdk.getCurrentLayer());
        assertEquals(View.VISIBLE, screen.scanView().getVisibility());
        assertFalse(screen.scanner.isFinishing());

        screen.scanner.onBackPressed();
        idle();
        assertTrue(screen.scanner.isFinishing());
    }

    @Test
    public void aQrCodeFillingTheFrameIsRecognisedAndNotSearched() throws Exception {
        openScanner();
        int searches = ScannerRoutes.of(server).visualSearches();
        scanQrCode();
        assertEquals(List.of(QR_LINK), screen.client.qrCodes);

        // The code covers far more than a tenth of the frame: the scan sends nothing to the
        // visual search, however long the camera stays on the code.
        int[] frames = {0};
        screen.keepShowing(qrFrame(QR_LINK, screen.previewSize().height), () -> ++frames[0] > 30);
        assertEquals(searches, ScannerRoutes.of(server).visualSearches());
        assertTrue(screen.client.searches.isEmpty());

        // A small code (3-pixel modules) on a blank page leaves the page to the search.
        scan(qrFrame(QR_LINK, 111));
        assertEquals(searches + 1, ScannerRoutes.of(server).visualSearches());
        assertEquals(0, screen.client.searches.get(0).length);
    }

    @Test
    public void tappingARecognisedQrCodeOpensItsLink() throws Exception {
        openScanner();
        scanQrCode();
        // The code is drawn where the tracker sees it, straight ahead.
        screen.keepShowing(qrFrame(QR_LINK, screen.previewSize().height), () -> {
            screen.tap(0.5f, 0.5f);
            return shadowOf(screen.scanner).peekNextStartedActivity() != null;
        });
        Intent opened = shadowOf(screen.scanner).getNextStartedActivity();
        assertTrue(opened.toUri(0), QR_LINK.equals(opened.getStringExtra("UrlToOpen")) || QR_LINK.equals(opened.getDataString()));
    }

    @Test
    public void aSearchTheServerFailsShowsItsMessageAndTheScanViewAgain() throws Exception {
        ScannerRoutes.of(server).setSearchError("Visual search is down for maintenance");
        openScanner();
        scan(referenceFrame());
        assertEquals(List.of(20), screen.client.searchCodes);
        assertEquals("Visual search is down for maintenance", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.scanView().getVisibility());
        assertFalse(screen.scanner.findViewById(com.pelvalia.player.R.id.nothing_found_widget).isShown());
        assertNull(screen.sdk.getCurrentLayer());
    }

    @Test
    public void aDeniedCameraShowsThePermissionDialogWhoseButtonOpensTheAppsSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LayarSDKActivity scanner = openTheScannerAndDenyTheCamera().get();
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

    @Test(timeout = 60000)
    public void aDeviceWithoutABackCameraOpensTheScannerAndLeavesIt() throws Exception {
        // The device's only camera faces the user.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Set<Thread> before = cameraThreads();
        HomeActivity home = logIn();
        openMenuItem(home, "Scan");
        ActivityController<LayarSDKActivity> controller = Robolectric.buildActivity(LayarSDKActivity.class, startedBy(home)).setup();
        LayarSDKFragment sdk = ScannerScreen.sdkOf(controller.get());
        waitFor(() -> sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT") != null);
        // The renderer's first frame starts the camera thread; without a camera it waits for the
        // scanner to pause, and then ends.
        letTheClockRun(100);
        Set<Thread> started = cameraThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        Thread camera = started.iterator().next();
        camera.join(200);
        assertTrue(camera.isAlive());
        controller.pause();
        camera.join(5000);
        assertFalse(camera.isAlive());
        assertTrue(sdk.isInScanMode());
    }

    @Test
    public void thePermissionDialogKeepsItsMessageWhenTheScreenTurns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<LayarSDKActivity> controller = openTheScannerAndDenyTheCamera();
        controller.recreate();
        idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PermissionDialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(com.pelvalia.player.R.string.layar_permission_camera), shadowOf(alert).getMessage().toString());
    }

    /** Logs in and opens the scanner, which asks for the camera; the user denies it. */
    private ActivityController<LayarSDKActivity> openTheScannerAndDenyTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        HomeActivity home = logIn();
        openMenuItem(home, "Scan");
        ActivityController<LayarSDKActivity> controller = Robolectric.buildActivity(LayarSDKActivity.class, startedBy(home)).setup();
        LayarSDKActivity scanner = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(asked.requestedPermissions));

        // The user denies it in the system's dialog, which had paused the scanner.
        controller.pause();
        scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        controller.resume();
        idle();
        return controller;
    }

    // ---- the scanner's screens ----

    /** Logs in, chooses Scan in the home menu and waits for the scanner's camera. */
    private void openScanner() throws Exception {
        screen = ScannerScreen.open();
    }

    /** Taps the scan view with a QR code as high as the frame before the camera, until the app hears of it. */
    private void scanQrCode() throws Exception {
        screen.scan(qrFrame(QR_LINK, screen.previewSize().height), () -> !screen.client.qrCodes.isEmpty());
    }

    /** Taps the scan view with the frame before the camera, until the visual search has answered. */
    private void scan(byte[] frame) throws Exception {
        int searches = screen.client.searches.size();
        screen.scan(frame, () -> screen.client.searches.size() > searches);
        idle();
    }

    private static Set<Thread> cameraThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("camera".equals(thread.getName())) {
                threads.add(thread);
            }
        }
        return threads;
    }

    // ---- camera frames ----

    /** The lookbook's cover, the reference image the stub server holds, filling the camera's frame. */
    private byte[] referenceFrame() throws Exception {
        return screen.frame("scanner-lookbook.png");
    }

    /** A page with nothing on it: even mid gray. */
    private byte[] blankFrame() {
        Camera.Size size = screen.previewSize();
        BufferedImage page = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        page.setRGB(0, 0, 0x808080);
        return ScannerScreen.nv21(page, size);
    }

    /** A QR code holding the text, side pixels wide with its quiet zone, on white in the middle. */
    private byte[] qrFrame(String text, int side) throws Exception {
        Camera.Size size = screen.previewSize();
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
        return ScannerScreen.nv21(page, size);
    }
}
