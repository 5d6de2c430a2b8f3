package com.pelvalia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Utility methods for decoding image data into Bitmaps
 */
public class BitmapDecoder {

    /**
     * @param fis A {@link java.io.FileInputStream FileInputStream}
     * @param filepath Full path to the file containing the bitmap data.
     * This will be used to reopen the file after fis is closed.
     * @param minDim The sample size is derived from the larger dimension
     * divided by this value.
     * @return scaled bitmap
     */
    public static synchronized Bitmap decodeSampledBitmap(FileInputStream fis, String filepath, int minDim) {
        // minDim must be non-zero. The stream is consumed by the bounds pass and then closed, so
        // the file is reopened from filepath.
        if (fis == null)
            return null;

        Bitmap bitmap = null;

        // Read the file's dimensions without actually decoding the file
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fis, null, options);

        int maxDim = (options.outWidth > options.outHeight) ? options.outWidth : options.outHeight;
		int scale = maxDim / minDim;
		// correct the 'power of 2' sampling factor
		scale = (scale > 1) ? scale - 1 : (scale < 1) ? 1 : scale;

		IoUtils.closeQuietly(fis);
		final FileInputStream fis2;
        try {
            fis2 = new FileInputStream(filepath);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return bitmap;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeStream(fis2, null, options);
		IoUtils.closeQuietly(fis2);

        return bitmap;
    }

}
