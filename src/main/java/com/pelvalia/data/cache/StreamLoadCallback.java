package com.pelvalia.data.cache;

import java.io.FileInputStream;

/** Receives a cached file's stream, which the receiver closes, or the news that there is none. */
interface StreamLoadCallback {

  void onLoaded(String path, FileInputStream stream, String filePath);

  void onFailed(String path);
}
