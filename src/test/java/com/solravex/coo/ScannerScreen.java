package com.solravex.coo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import stubserver.ScannerRoutes;
import stubserver.StubServer;

/**
 * The scanner as the scanner tests drive it: the SDK pointed at the stub server, a back camera,
 * the scanner opened from the home menu's Scan item, a scan of a page and the camera held on it
 * while the renderer draws its frames. Robolectric's camera shadow is the camera: it is handed
 * the frames (NV21, as a camera gives them) and its autofocus is answered.
 */
class ScannerScreen {

    LayarSDKActivity scanner;
    ActivityController<LayarSDKActivity> scannerController;
    LayarSDKFragment sdk;
    ArSceneFragment arScene;
    Camera camera;
    final RecordingClient client = new RecordingClient();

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

    /** Points the SDK at the stub server and gives the device a back camera and the permissions. */
    static void prepare(StubServer server) {
        prepare(server, 90);
    }

    /**
     * Points the SDK's TEST environment at the stub server (its host in the "test" preferences),
     * trusting its certificate; gives the host.
     */
    static String pointSdkAt(StubServer server) {
        HttpsURLConnection.setDefaultSSLSocketFactory(ScannerRoutes.trustingSocketFactory());
        String host = ScannerRoutes.sdkHost(server);
        RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
                .putString("host", host).commit();
        PlayerConfig.getInstance().setEnvironment(Environment.TEST);
        return host;
    }

    /** The same, the back camera mounted at that orientation in degrees. */
    static void prepare(StubServer server, int cameraOrientation) {
        pointSdkAt(server);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = cameraOrientation;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Logs in, chooses Scan in the home menu and waits for the scanner's camera. */
    static ScannerScreen open() throws Exception {
        ScannerScreen screen = start();
        screen.waitForCamera();
        return screen;
    }

    /** Logs in and chooses Scan in the home menu: the scanner's activity, before its camera starts. */
    static ScannerScreen start() throws Exception {
        ScannerScreen screen = new ScannerScreen();
        HomeActivity home = AppTestBase.logIn();
        AppTestBase.openMenuItem(home, "Scan");
        screen.scannerController = Robolectric.buildActivity(LayarSDKActivity.class, AppTestBase.startedBy(home)).setup();
        screen.scanner = screen.scannerController.get();
        return screen;
    }

    /** Hands the started scanner's SDK the recording client and waits for its camera view and camera. */
    void waitForCamera() throws Exception {
        sdk = sdkOf(scanner);
        sdk.setSdkClient(client);
        AppTestBase.waitFor(() -> sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT") != null
                && vision() != null && vision().getView() != null);
        arScene = (ArSceneFragment) sdk.getChildFragmentManager().findFragmentByTag("AR_FRAGMENT");
        // The renderer's first frame starts the camera.
        AppTestBase.waitFor(() -> {
            AppTestBase.letTheClockRun(33);
            return (camera = cameraOf()) != null && shadowOf(camera).isPreviewing();
        });
    }

    /** The SDK's fragment in the scanner's activity; there must be one. */
    static LayarSDKFragment sdkOf(LayarSDKActivity scanner) {
        LayarSDKFragment sdk = null;
        for (Fragment fragment : scanner.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LayarSDKFragment) {
                sdk = (LayarSDKFragment) fragment;
            }
        }
        assertNotNull(sdk);
        return sdk;
    }

    VisionFragment vision() {
        Fragment controller = sdk.getChildFragmentManager().findFragmentById(com.pelvalia.player.R.id.layar_controller_fragment);
        return controller instanceof VisionFragment ? (VisionFragment) controller : null;
    }

    View scanView() {
        return vision().getView().findViewById(com.pelvalia.player.R.id.scanView);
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

    Camera.Size previewSize() {
        return camera.getParameters().getPreviewSize();
    }

    /** The picture in that test resource filling the camera's frame. */
    byte[] frame(String file) throws Exception {
        try (InputStream in = ScannerScreen.class.getResourceAsStream("/" + file)) {
            return nv21(ImageIO.read(in), previewSize());
        }
    }

    /** Scans the page and holds the camera on it until the tracker has found it. */
    byte[] scanAndTrack(String referenceFile, String referenceName) throws Exception {
        byte[] page = frame(referenceFile);
        int searches = client.searches.size();
        scan(page, () -> client.searches.size() > searches);
        keepShowing(page, () -> client.trackedImages.contains(referenceName));
        return page;
    }

    /** Taps the scan view with the frame before the camera, until the condition holds. */
    void scan(byte[] frame, Callable<Boolean> until) throws Exception {
        scanView().performClick();
        AppTestBase.idle();
        keepShowing(frame, until);
    }

    /**
     * Holds the frame before the camera, as a live camera gives it, frame after frame (answering
     * the autofocus a scan asks for) while the renderer draws its frames, until the condition holds.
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
            // Each frame in a buffer of its own: the SDK paints over a QR code in the one it gets.
            shadowCamera.invokePreviewCallback(frame.clone());
            AppTestBase.letTheClockRun(33);
            Thread.sleep(20);
        }
    }

    /** A tap at a fraction of the surface's width and height. */
    void tap(float x, float y) {
        View view = surface();
        tap(view, x * view.getWidth(), y * view.getHeight());
        AppTestBase.idle();
    }

    /** A finger down and up at that point of the view, 50 ms apart. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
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

    /** The activity's options menu as it opens: made once, prepared each time, as the framework does. */
    static Menu optionsMenu(Activity activity) {
        Menu menu = MENUS.computeIfAbsent(activity, owner -> {
            RoboMenu created = new RoboMenu(owner);
            owner.onCreateOptionsMenu(created);
            return created;
        });
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static final Map<Activity, Menu> MENUS = new WeakHashMap<>();
}
