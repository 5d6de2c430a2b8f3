/*
 * Issues HTTP GET requests for resources, conditional on a cached entry when caching is on, and
 * reports each outcome through a FetchCallback. A 304 with caching on gives onSuccess with a null
 * stream. A 200, or a 304 with caching off, passes the response stream, which is closed once the
 * callback returns. Every other response, and every exception, gives onFailure, and the response
 * details go to the caller in a ResponseInfo.
 */
package com.pelvalia.data.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelvalia.util.HttpUtils;
import com.pelvalia.util.IoUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class ResourceFetcher {

  /**
   * Formats a millisecond time as an HTTP date in GMT; a new SimpleDateFormat per call means no
   * instance is shared between threads.
   */
  public static String formatHttpDate(long timestamp) {
    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
    format.setTimeZone(TimeZone.getTimeZone("gmt"));
    Date date = new Date(timestamp);
    return format.format(date);
  }

  private boolean hasNoCache(Map<String, List<String>> responseHeaders) {
    // The flag is set only by a header value equal to no-cache or no-store.
    List<String> headers = responseHeaders.get("Cache-control");
    if (headers != null) {
      for (String header : headers) {
        if ("no-cache".equals(header) || "no-store".equals(header)) {
          return true;
        }
      }
    }
    return false;
  }

  private String getETag(Map<String, List<String>> responseHeaders) {
    List<String> etags = responseHeaders.get("ETag");
    // The first ETag value is used, and null is returned when there is none.
    if (etags != null && etags.size() > 0) {
      return etags.get(0);
    }
    return null;
  }

  public void fetch(String url, final FetchCallback callback, boolean useCache) {
    fetch(url, null, callback, useCache);
  }

  public void fetch(String url, final CacheEntry entry, final FetchCallback callback,
      boolean useCache) {
    InputStream stream = null;
    try {
      HttpURLConnection connection =
          HttpUtils.openConnection("GET", Uri.parse(url), false);

      // Every path, this one included, calls exactly one of onSuccess or onFailure.
      if (connection == null) {
        Log.d("DownloadManager", "Failed to download resource form url: " + url);
        callback.onFailure(url);
        return;
      }

      // Validators are sent only when caching is on: If-Modified-Since from the entry's creation
      // time and If-None-Match from its etag, so the server can answer 304.
      if (entry != null && useCache) {
        if (entry.dateCreate > 0) {
          connection.setRequestProperty("If-Modified-Since", formatHttpDate(entry.dateCreate));
        }
        if (!TextUtils.isEmpty(entry.etag)) {
          connection.setRequestProperty("If-None-Match", entry.etag);
        }
      }
      connection.connect();

      Map<String, List<String>> outHeaders = connection.getHeaderFields();
      ResponseInfo info;
      info =
          new ResponseInfo(connection.getResponseCode(), hasNoCache(outHeaders),
              connection.getLastModified(), connection.getExpiration(), getETag(outHeaders));

      if (info.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED && useCache) {
        callback.onSuccess(url, null, info);
        return;
      }

      if (info.responseCode == HttpURLConnection.HTTP_OK
          || info.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
        // The stream is closed in finally, so the callback must read it before it returns.
        stream = connection.getInputStream();
        callback.onSuccess(url, stream, info);
      } else {
        callback.onFailure(url);
      }
    } catch (IllegalArgumentException e) {
      callback.onFailure(url);
    } catch (Exception e) {
      callback.onFailure(url);
    } finally {
      IoUtils.closeQuietly(stream);
    }
  }

}
