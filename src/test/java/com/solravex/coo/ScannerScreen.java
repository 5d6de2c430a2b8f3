package com.solravex.coo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.pelvalia.camera.CameraRenderManager;
import com.pelvalia.player.Environment;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.fragments.ArSceneFragment;
import com.pelvalia.player.fragments.VisionFragment;
import com.pelvalia.sdk.LayarSDKActivity;
import com.pelvalia.sdk.LayarSDKFragment;
import com.solravex.coo.activities.HomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import stubserver.ScannerRoutes;
import stubserver.StubServer;

/**
 * The scanner as ScanTest drives it, for the tests of what a tracked page offers: the SDK pointed
 * at the stub server, a back camera, the scanner opened from the home menu's Scan item, a scan of
 * a page and the camera held on it while the renderer draws its frames.
 */
class ScannerScreen {

    LayarSDKActivity scanner;
    LayarSDKFragment sdk;
    ArSceneFragment arScene;
    Camera camera;
    final ScanTest.RecordingClient client = new ScanTest.RecordingClient();

    /** Points the SDK at the stub server and gives the device a back camera and the permissions. */
    static void prepare(StubServer server) {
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

    /** Logs in, chooses Scan in the home menu and waits for the scanner's camera. */
    static ScannerScreen open() throws Exception {
        ScannerScreen screen = new ScannerScreen();
        HomeActivity home = AppTestBase.logIn();
        AppTestBase.openMenuItem(home, "Scan");
        screen.scanner = AppTestBase.followStart(home, LayarSDKActivity.class);
        for (Fragment fragment : screen.scanner.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LayarSDKFragment) {
                screen.sdk = (LayarSDKFragment) fragment;
            }
        }
        assertNotNull(screen.sdk);
        screen.sdk.setSdkClient(screen.client);
        AppTestBase.waitFor(() -> screen.sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT") != null
                && screen.vision() != null && screen.vision().getView() != null);
        screen.arScene = (ArSceneFragment) screen.sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT");
        // The renderer's first frame starts the camera.
        AppTestBase.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            return (screen.camera = screen.cameraOf()) != null && shadowOf(screen.camera).isPreviewing();
        });
        return screen;
    }

    VisionFragment vision() {
        Fragment controller = sdk.getChildFragmentManager().findFragmentById(com.pelvalia.player.R.id.layar_controller_fragment);
        return controller instanceof VisionFragment ? (VisionFragment) controller : null;
    }

    /** The view the camera picture and the augments are drawn in, which takes the touches. */
    View surface() {
        return arScene.getView().findViewById(com.pelvalia.player.R.id.glSurfaceView);
    }

    private Camera cameraOf() throws Exception {
        CameraRenderManager manager = arScene.getCameraManager();
        if (manager == null) {
            return null;
        }
        Field field = CameraRenderManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(manager);
    }

    /** Scans the page and holds the camera on it until the tracker has found it. */
    byte[] scanAndTrack(String referenceFile, String referenceName) throws Exception {
        byte[] page;
        try (InputStream in = ScannerScreen.class.getResourceAsStream("/" + referenceFile)) {
            page = ScanTest.nv21(ImageIO.read(in), camera.getParameters().getPreviewSize());
        }
        int searches = client.searches.size();
        vision().getView().findViewById(com.pelvalia.player.R.id.scanView).performClick();
        AppTestBase.idle();
        keepShowing(page, () -> client.searches.size() > searches);
        keepShowing(page, () -> client.trackedImages.contains(referenceName));
        return page;
    }

    /**
     * Holds the frame before the camera, frame after frame (answering the autofocus a scan asks
     * for) while the renderer draws its frames, until the condition holds.
     */
    void keepShowing(byte[] frame, Callable<Boolean> until) throws Exception {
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
            shadowCamera.invokePreviewCallback(frame.clone());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            Thread.sleep(20);
        }
    }

    /** A tap at a fraction of the surface's width and height. */
    void tap(float x, float y) {
        View view = surface();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * view.getWidth(), y * view.getHeight(), 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppTestBase.idle();
    }
}
