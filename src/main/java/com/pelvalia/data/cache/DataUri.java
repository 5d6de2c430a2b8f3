/*
 * Decodes data: URIs into bytes or a stream. The text after the first comma is Base64-decoded when
 * the header before it contains base64, and percent-decoded as UTF-8 otherwise.
 */
package com.pelvalia.data.cache;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DataUri {

  private static final String TAG = DataUri.class.getSimpleName();

  public static boolean isDataUri(String url) {
    return url.startsWith("data:");
  }

  public static byte[] decodeDataUri(String uri) {
    byte[] data = null;
    int coma = uri.indexOf(',');
    // With no comma, or a comma at index 0, the result is null, which openDataUri passes on
    // instead of a stream.
    if (coma > 0) {
      String meta = uri.substring("data:".length(), coma);
      String dataString = uri.substring(coma + 1);
      if (meta.contains("base64")) {
        data = Base64.decode(dataString, Base64.DEFAULT);
      } else {
        try {
          data = URLDecoder.decode(dataString, "utf-8").getBytes();
        } catch (UnsupportedEncodingException e) {
          Log.e(TAG, "Failed to decode data URI", e);
        }
      }
    }
    return data;
  }

  public static InputStream openDataUri(String url) {
    byte[] data = decodeDataUri(url);
    if (data != null) {
      return new ByteArrayInputStream(data);
    }
    return null;
  }
}
