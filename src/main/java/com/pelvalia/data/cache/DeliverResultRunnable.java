/*
 * Delivers a loaded result and its key to the dispatcher callback's onLoaded on the thread that
 * runs it; the callback must already be set.
 */
package com.pelvalia.data.cache;

class DeliverResultRunnable implements Runnable {

  final CacheDispatcher target;

  final String key;

  final Object result;

  DeliverResultRunnable(final CacheDispatcher target, final String key, final Object result) {

    this.target = target;
    this.key = key;
    this.result = result;
  }

  @Override
  public void run() {

    this.target.callback.onLoaded(this.key, this.result);
  }
}
