package com.pelvalia.player.fragments;

import android.view.View;

import com.pelvalia.camera.CameraRenderManager;
import com.pelvalia.localytics.Analytics;
import com.pelvalia.util.DeviceQuirks;

import java.util.Collections;

/**
 * This click listener is triggered when the user presses the camera button
 * below the viewfinder.
 */
class CaptureClickListener implements View.OnClickListener {
    CaptureClickListener (VisionFragment f) {
        fragment = f;
    }

    final VisionFragment fragment;
    @Override
    public void onClick(View v) {
        // Clear the current result.
        fragment.attachController(null);

        // Clear the list of current layers.
        fragment.currentLayers = Collections.emptyList();
        // Without a camera manager, the result and the layer list are still cleared but no scan
        // starts.
        CameraRenderManager cameraManager = fragment.getCameraRenderManager();

        // Grab a preview frame so we can perform an image search.
        if (cameraManager != null) {
            Analytics.logScanPressed();

            // Set before the frame is requested, so PreviewFrameCallback processes the next frame.
            fragment.searching = true;

            // Hide the viewfinder
            fragment.scanView.setVisibility(View.GONE);

            // PreviewFrameCallback turns rendering off again if no search runs.
            fragment.visionManager.setRenderingEnabled(true);
            fragment.visionManager.setTrackingActive(true);

            // Flagged devices skip autofocus and grab a frame immediately; other devices request
            // the frame from the autofocus callback.
            if (DeviceQuirks.knownProblemDevice) {
                cameraManager.setPreviewCallback(fragment.previewCallback);
            } else {
                cameraManager.autoFocus(new AutoFocusListener(this,
                        cameraManager));
            }
        }
    }
}
