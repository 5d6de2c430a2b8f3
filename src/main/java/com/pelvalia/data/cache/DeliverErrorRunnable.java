/*
 * Runs the dispatcher's notifyFailure for the key, so the error is reported on whichever thread
 * runs this.
 */
package com.pelvalia.data.cache;

class DeliverErrorRunnable implements Runnable {

  final CacheDispatcher target;

  final String key;

  DeliverErrorRunnable(final CacheDispatcher target, final String key) {

    this.target = target;
    this.key = key;
  }

  @Override
  public void run() {

    this.target.notifyFailure(this.key);
  }
}
