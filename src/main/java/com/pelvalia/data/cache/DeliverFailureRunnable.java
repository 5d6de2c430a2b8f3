/*
 * A deferred call to the dispatcher's notifyFailure for one key, made on the thread that executes
 * this runnable.
 */
package com.pelvalia.data.cache;

class DeliverFailureRunnable implements Runnable {

  final CacheDispatcher target;

  final String key;

  DeliverFailureRunnable(final CacheDispatcher target, final String key) {

    this.target = target;
    this.key = key;
  }

  @Override
  public void run() {

    this.target.notifyFailure(this.key);
  }
}
