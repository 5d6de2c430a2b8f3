package com.pelvalia.data.cache;

/**
 * One waiting request of the cache: its callback and whether it wants a decoded Bitmap (with its
 * resize mode) or the local file's path.
 */
class CacheDispatcher {

  final CacheCallback callback;

  final boolean bitmap;

  final ResizeMode resize;

  CacheDispatcher(CacheCallback callback, boolean bitmap, ResizeMode resize) {
    this.callback = callback;
    this.bitmap = bitmap;
    this.resize = resize;
  }

  void notifyFailure(String key) {
    callback.onLoadFailed(key);
  }
}
