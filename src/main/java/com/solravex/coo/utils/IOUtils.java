/*
 * Reads a whole input stream into one String.
 */
package com.solravex.coo.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /**
     * Reads the whole stream as UTF-8, line breaks kept, and closes it.
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once over all the collected bytes keeps intact a multi-byte character that
            // was split between two 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading or decoding throws, so the stream is closed either way.
            inputStream.close();
        }
    }
}
