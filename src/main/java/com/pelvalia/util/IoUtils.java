/*
 * Stream helpers: one copies until end of stream, the other closes a possibly null stream without
 * throwing.
 */
package com.pelvalia.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    /**
     * Returns the total bytes copied; neither stream is closed or flushed here.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        long read = 0;
        byte[] buffer = new byte[4096];
        int last;
        while ((last = in.read(buffer)) != -1) {
            out.write(buffer, 0, last);
            read += last;
        }
        return read;
    }

    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ex) {
                // Close failures are logged, not rethrown.
                Log.e("IOUtilities", "Could not close stream", ex);
            }
        }
    }

}
