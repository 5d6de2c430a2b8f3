/*
 * Hosts an OpenGL ES 2 view that draws the camera feed through ARRenderer and turns touches into
 * picks. onCreate builds the tracker before onCreateView runs, and onCreateView needs it to wire
 * the camera manager's frame listener and the renderer. When isCameraEnabled returns false,
 * neither the tracker nor the camera manager is created, and the renderer receives nulls.
 * Subclasses override onPick to react to touched results, and can change the camera or tracker
 * setup through isCameraEnabled and createTrackingController. Pause and resume forward to the
 * surface view and renderer, and toggle the keep-screen-on flag.
 */
package com.pelvalia.player.fragments;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelvalia.camera.CameraRenderManager;
import com.pelvalia.camera.TextureCameraRenderManager;
import com.pelvalia.camera.YuvCameraRenderManager;
import com.pelvalia.core.rendering.PickResult;
import com.pelvalia.player.R;
import com.pelvalia.player.rendering.ARRenderer;
import com.pelvalia.tracking.LayarTrackingController;
import com.pelvalia.tracking.Tracker;
import com.pelvalia.util.DeviceQuirks;
import com.pelvalia.util.SharedEglContextFactory;

public class ARFragment extends Fragment implements View.OnTouchListener {
    static {
        System.loadLibrary("iconv");
        System.loadLibrary("LayarNative");
    }

    private static final String TAG = ARFragment.class.getSimpleName();

    /**
     * Stays null when isCameraEnabled returns false in onCreate.
     */
    private Tracker trackingController;

    private GLSurfaceView surfaceView;
    /**
     * Stays null without the camera; onCreateView checks it before handing over the surface view.
     */
    private CameraRenderManager cameraManager;
    protected ARRenderer renderer;
    private SharedEglContextFactory eglFactory;

    /**
     * Hook for subclasses whose return value becomes onTouch's result, so returning true consumes
     * the touch; the default false lets it pass on.
     */
    protected boolean onPick(MotionEvent event, PickResult result) {
        return false;
    }

    public CameraRenderManager getCameraManager() {
        return cameraManager;
    }

    public Tracker getTrackingController() {
        return trackingController;
    }

    protected boolean isCameraEnabled() {
        return true;
    }

    /**
     * Called once from onCreate; it passes a fixed camera delay range to the tracker before
     * returning it.
     */
    protected Tracker createTrackingController() {
        LayarTrackingController trackingController = new LayarTrackingController();
        trackingController.setCameraDelayRange(50, 300);
        return trackingController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which dereferences trackingController when the camera is
        // on.
        if (isCameraEnabled()) {
            this.trackingController = createTrackingController();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same factory instance goes to the surface view and to whichever camera manager is
        // built below.
        eglFactory = new SharedEglContextFactory();
        View view = inflater.inflate(R.layout.layar_fragment_ar, container, false);

        surfaceView = (GLSurfaceView) view.findViewById(R.id.glSurfaceView);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setEGLContextFactory(eglFactory);

        if (isCameraEnabled()) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();

            // Texture-based camera path on API 14 and later unless the device is flagged with a
            // low-end GPU; otherwise the YUV path, sized with the older Display width and height
            // getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DeviceQuirks.lowEndGpu) {
                Point size = new Point();
                display.getSize(size);
                cameraManager = new TextureCameraRenderManager(getActivity().getBaseContext(), eglFactory, size.x, size.y);
            } else {
                cameraManager = new YuvCameraRenderManager(getActivity(), eglFactory, display.getWidth(), display.getHeight());
            }

            if (getCameraManager().getOrientation() == 270) {
                // Compensate for a camera mounted at 270 degrees
                trackingController.setSensorRotation(180);
            }

            // Camera frames are delivered straight to the tracker.
            cameraManager.setFrameListener(trackingController);
            cameraManager.setContinuousFocus(true);
        }

        // cameraManager and trackingController are both null here when the camera is disabled.
        renderer = new ARRenderer(getActivity(), cameraManager, trackingController);
        surfaceView.setRenderer(renderer);
        surfaceView.setOnTouchListener(this);

        // The surface view is handed to the camera manager only on devices flagged
        // gcOrImmersionGpu.
        if (cameraManager != null && DeviceQuirks.gcOrImmersionGpu) {
            cameraManager.setGLSurfaceView(surfaceView);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The surface view is paused first and then the renderer; onResume follows the same order.
        surfaceView.onPause();
        renderer.pause();
        // Remove the "keep screen on" flag
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        surfaceView.onResume();
        renderer.resume();
        // Set the "keep screen on" flag
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Maps the touch to normalized coordinates, x from -1 at the left edge to 1 at the right,
        // y from 1 at the top to -1 at the bottom; e.g. x=540 on a 1080 px width gives 0, y=0
        // gives 1.
        float xPercent = -1 + ((2 * event.getX()) / view.getWidth());
        float yPercent = 1 - ((2 * event.getY()) / view.getHeight());
        PickResult result = renderer.pick(xPercent, yPercent, 1.0f);

        return onPick(event, result);
    }
}
