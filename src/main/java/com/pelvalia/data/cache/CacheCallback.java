package com.pelvalia.data.cache;

/**
 * Receives what the cache loaded for a path, on the main thread: the local file's path for
 * {@link CacheKeys#load}, a Bitmap for {@link CacheKeys#request}.
 */
public interface CacheCallback {

  void onLoaded(String path, Object result);

  /** The path could not be loaded, or its request was removed. */
  void onLoadFailed(String path);
}
