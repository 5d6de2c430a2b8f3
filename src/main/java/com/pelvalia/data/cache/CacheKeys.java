package com.pelvalia.data.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelvalia.util.AppContext;
import com.pelvalia.util.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player's resource cache. A path (an http(s) or data: url) is fetched once into a file named
 * by its hash, with its Last-Modified, Expires and ETag kept in the cache database; until it
 * expires it is served from the file, afterwards revalidated with a conditional request. Results
 * reach the callbacks on the main thread; requests for a path already on its way wait for it.
 */
public class CacheKeys {

  private static final String TAG = CacheKeys.class.getSimpleName();

  private static boolean trimDisabled = false;

  private final FileCache files;

  private final CacheDatabaseStore store;

  private final ResourceFetcher fetcher = new ResourceFetcher();

  private final Handler handler = new Handler(Looper.getMainLooper());

  private final ExecutorService executor = Executors.newFixedThreadPool(2);

  private final Map<String, List<CacheDispatcher>> pending = new HashMap<String, List<CacheDispatcher>>();

  public CacheKeys(Context context) {
    files = new FileCache(context);
    store = new CacheDatabaseStore(context);
  }

  /** The hex MD5 of the path: the name of its cache file and its database key. */
  public static String hash(String path) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public static boolean isTrimDisabled() {
    return trimDisabled;
  }

  /** Loads the path into the cache; the callback gets the local file's path as a String. */
  public void load(String path, CacheCallback callback) {
    enqueue(path, new CacheDispatcher(callback, false, null));
  }

  /** Loads an image; the callback gets it decoded as the resize mode says. */
  public void request(String path, CacheCallback callback, ResizeMode resize) {
    enqueue(path, new CacheDispatcher(callback, true, resize));
  }

  /** The callback gets nothing more for the path than a failure. */
  public void removeRequest(String path, CacheCallback callback) {
    synchronized (pending) {
      List<CacheDispatcher> waiting = pending.get(path);
      if (waiting == null) {
        return;
      }
      for (Iterator<CacheDispatcher> it = waiting.iterator(); it.hasNext();) {
        CacheDispatcher dispatcher = it.next();
        if (dispatcher.callback == callback) {
          it.remove();
          handler.post(new DeliverCancelRunnable(dispatcher, path));
        }
      }
    }
  }

  private void enqueue(final String path, CacheDispatcher dispatcher) {
    synchronized (pending) {
      List<CacheDispatcher> waiting = pending.get(path);
      if (waiting != null) {
        waiting.add(dispatcher);
        return;
      }
      waiting = new ArrayList<CacheDispatcher>();
      waiting.add(dispatcher);
      pending.put(path, waiting);
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        fill(path);
      }
    });
  }

  /** Makes sure the path's file is in the cache and current, then hands it on. */
  private void fill(final String path) {
    try {
      if (DataUri.isDataUri(path)) {
        InputStream in = DataUri.openDataUri(path);
        if (in == null) {
          fail(path, false);
          return;
        }
        files.write(path, in, true);
        deliver(path);
        return;
      }
      final boolean cached = files.exists(path);
      final CacheEntry entry = cached ? store.get(path) : null;
      if (cached && entry != null && entry.dateExpire > System.currentTimeMillis()) {
        deliver(path);
        return;
      }
      fetcher.fetch(path, entry, new FetchCallback() {
        @Override
        public void onFailure(String url) {
          fail(path, false);
        }

        @Override
        public void onSuccess(String url, InputStream stream, ResponseInfo info) {
          try {
            if (stream != null) {
              files.write(path, stream, !info.noCache);
            }
            store.put(path, info);
            deliver(path);
          } catch (IOException e) {
            Log.e(TAG, "Failed to cache " + path, e);
            fail(path, true);
          }
        }
      }, cached);
    } catch (IOException e) {
      Log.e(TAG, "Failed to cache " + path, e);
      fail(path, true);
    }
  }

  private List<CacheDispatcher> takeWaiting(String path) {
    synchronized (pending) {
      List<CacheDispatcher> waiting = pending.remove(path);
      return waiting != null ? waiting : new ArrayList<CacheDispatcher>();
    }
  }

  private void fail(String path, boolean error) {
    for (CacheDispatcher dispatcher : takeWaiting(path)) {
      handler.post(error ? new DeliverErrorRunnable(dispatcher, path)
          : new DeliverFailureRunnable(dispatcher, path));
    }
  }

  /** Reads the cached file once per waiting request, as a path or as a decoded image. */
  private void deliver(final String path) {
    for (final CacheDispatcher dispatcher : takeWaiting(path)) {
      files.get(path, new StreamLoadCallback() {
        @Override
        public void onLoaded(String key, FileInputStream stream, String filePath) {
          Object result = filePath;
          if (dispatcher.bitmap) {
            result = AppContext.getInstance().getCacheManager().decode(stream, dispatcher.resize, filePath);
          }
          IoUtils.closeQuietly(stream);
          if (result == null) {
            handler.post(new DeliverErrorRunnable(dispatcher, key));
          } else {
            handler.post(new DeliverResultRunnable(dispatcher, key, result));
          }
        }

        @Override
        public void onFailed(String key) {
          handler.post(new DeliverFailureRunnable(dispatcher, key));
        }
      });
    }
  }
}
