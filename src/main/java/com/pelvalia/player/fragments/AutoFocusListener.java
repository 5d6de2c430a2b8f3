/*
 * Autofocus callback that, once focusing ends either way, installs the fragment's preview callback
 * so the next frame reaches visual search.
 */
package com.pelvalia.player.fragments;

import android.hardware.Camera;
import android.util.Log;

import com.pelvalia.camera.CameraRenderManager;

class AutoFocusListener implements Camera.AutoFocusCallback {
    AutoFocusListener (CaptureClickListener listener, CameraRenderManager cameraManager) {
        this.listener = listener;
        this.cameraManager = cameraManager;
    }

    final CaptureClickListener listener;
    final CameraRenderManager cameraManager;
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Focus is complete, so request a preview frame
        cameraManager.setPreviewCallback(listener.fragment.previewCallback);

        // The frame is still requested on failure; only a debug log records it.
        if (!success) {
            Log.d(VisionFragment.TAG, "Autofocus failed. Results might be bad!");
        }
    }
}
