package com.pelvalia.data.cache;

/**
 * Event listener for cache trimming operations. It can be used by {@link FileCache} for example to
 * notify passively log size of the currently used cache.
 */
interface CacheTrimListener {

  /**
   * Called immediately if the trimming operation was skipped.
   */
  public void onTrimSkipped();

  /**
   * Called immediately after the cache size was checked and trimmed if needed
   * 
   * @param usedBytes total used bytes in the cache
   * @param maxSizeBytes the maximum allocated cache size
   * @param freedBytes the number of bytes freed in the trimming operation
   */
  void onTrimmed(long usedBytes, long maxSizeBytes, long freedBytes);
}
