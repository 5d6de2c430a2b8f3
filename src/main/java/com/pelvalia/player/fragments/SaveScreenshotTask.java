/*
 * Writes a screenshot bitmap to screenshot.jpg in the activity's cache, adding a watermark for one
 * platform type or in SDK mode. It then opens ScreenshotActivity with the file path, the current
 * time, the reference image id and the current controller's layer. It runs on the UI thread,
 * posted there by ScreenshotReadyListener, and clears ScreenshotFragment.capturing after the
 * viewer is launched.
 */
package com.pelvalia.player.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.pelvalia.ScreenshotActivity;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.PlatformType;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.R;
import com.pelvalia.player.events.ControllerEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveScreenshotTask implements Runnable {
    final ScreenshotFragment fragment;
    /**
     * Drawn on in place when watermarked, so the caller's bitmap changes too.
     */
    private Bitmap bitmap;

    SaveScreenshotTask(ScreenshotFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        File directory = fragment.getActivity().getExternalCacheDir();

        if (directory == null) {
            // External cache is unavailable, use the internal one.
            directory = fragment.getActivity().getCacheDir();
        }

        // Save screenshot to cache
        try {
            // The same file name is used every time, so each new screenshot overwrites the last
            // one.
            File file = new File(directory, "screenshot.jpg");
            FileOutputStream stream = new FileOutputStream(file);

            if (PlayerConfig.getInstance().getPlatform() == PlatformType.LAYAR || PlayerConfig.getInstance().isSdkModeEnabled()) {
                // Draw the watermark
                Bitmap watermark = BitmapFactory.decodeResource(fragment.getResources(),
                        R.drawable.layar_watermark);
                int padding = fragment.getResources().getDimensionPixelSize(R.dimen.watermark_padding);
                // Bottom-right placement: e.g. a 1080x1920 bitmap, a 200x80 watermark and 16 px
                // padding give x=864, y=1824.
                int x = bitmap.getWidth() - watermark.getWidth() - padding;
                int y = bitmap.getHeight() - watermark.getHeight() - padding;
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(watermark, x, y, new Paint());
            }

            // JPEG quality 90, written after any watermark so the saved file includes it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();

            // The sticky lookup returns the last posted ControllerEvent without subscribing; layer
            // stays null if there is no event or no controller.
            ControllerEvent event = (ControllerEvent) EventBusHolder.getEventBus().getStickyEvent(ControllerEvent.class);
            Layer20 layer = null;

            if (event != null && event.getController() != null) {
                layer = event.getController().getLayer();
            }

            Intent showScreenshotIntent = new Intent(fragment.getActivity(), ScreenshotActivity.class);
            showScreenshotIntent.putExtra("path", file.getAbsolutePath());
            showScreenshotIntent.putExtra("timestamp", System.currentTimeMillis());
            showScreenshotIntent.putExtra("refimage", fragment.referenceImageId);
            showScreenshotIntent.putExtra("layer", layer);
            fragment.getActivity().startActivity(showScreenshotIntent);
            // Reached only on success; an IOException skips this, and capturing keeps its previous
            // value.
            ScreenshotFragment.capturing = false;
        } catch (IOException e) {
            Log.e(ScreenshotFragment.TAG, "Failed to save screenshot", e);
        }
    }
}
