/*
 * Reports a cancelled load to the dispatcher's callback as a failure for the key, and does nothing
 * when no callback is set.
 */
package com.pelvalia.data.cache;

class DeliverCancelRunnable implements Runnable {

  final CacheDispatcher target;

  final String key;

  DeliverCancelRunnable(final CacheDispatcher target, final String key) {

    this.target = target;
    this.key = key;
  }

  @Override
  public void run() {

    if (this.target.callback != null) {

      this.target.callback.onLoadFailed(this.key);
    }
  }
}
