/*
 * Handles one camera preview frame during a scan. It saves a color JPEG, lets the SDK client veto
 * the search, and checks the frame for a QR code. If too little of the frame is QR code, it writes
 * a scaled grayscale JPEG and starts a visual search on the UI thread. A vetoed or QR-heavy frame
 * ends the search and turns rendering off. Focus returns to continuous mode after any frame
 * processed while searching.
 */
package com.pelvalia.player.fragments;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import com.pelvalia.util.ImageConversionUtil;
import com.pelvalia.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class PreviewFrameCallback implements Camera.PreviewCallback {
    PreviewFrameCallback (VisionFragment f) {
        fragment = f;
    }

    final VisionFragment fragment;

    // Handles the coordination of visual search (and QR detection)
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (fragment.searchTask != null &&
                fragment.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
        }

        // Only frames arriving while a scan is requested are processed.
        if (fragment.searching) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            String cameraImagePath = fragment.getCameraImagePath();

            try {
                // A write failure is only logged; the search decision still runs.
                Bitmap colorBitmap = ImageConversionUtil.convertToBitmap(data, size.width, size.height);
                OutputStream stream = new FileOutputStream(cameraImagePath);
                colorBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                stream.close();
            } catch (IOException e) {
                Log.e(VisionFragment.TAG, "Failed to write color image", e);
            }

            // Let the SDK client decide whether a visual search should run.
            if (fragment.sdkClient.shouldPerformVisualSearch(new File(cameraImagePath))) {
                // The returned coverage is compared with 0.1: 0.05 goes on to a visual search,
                // 0.25 stops scanning.
                float qrCoverage = ImageUtil.removeQRCode(data, size.width, size.height);

                Log.d(VisionFragment.TAG, "QR code percentage = " + qrCoverage);

                if (qrCoverage < 0.1f) {
                    String scaledImagePath = fragment.getScanImagePath();
                    ImageUtil.scaleAndWriteGrayscaleJPEG(data, size.width, size.height, 480,
                            scaledImagePath, 80);

                    // Switches to the UI thread because VisualSearchTask starts an AsyncTask
                    // there.
                    fragment.getActivity().runOnUiThread(new VisualSearchTask(this, scaledImagePath));
                } else {
                    fragment.searching = false;

                    fragment.visionManager.setRenderingEnabled(false);
                }
            } else {
                fragment.searching = false;

                fragment.visionManager.setRenderingEnabled(false);
            }

            // Restored for every processed frame, whichever branch ran.
            fragment.getCameraRenderManager().setContinuousFocus(true);
        }
    }
}
