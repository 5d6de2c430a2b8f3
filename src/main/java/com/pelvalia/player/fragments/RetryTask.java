/*
 * A delayed runnable that hands the task back to runWhenMapReady, which may schedule another retry
 * 100 ms later.
 */
package com.pelvalia.player.fragments;

class RetryTask implements Runnable {

    final MapFragment owner;
    final Runnable task;

    RetryTask(MapFragment map, Runnable runnable) {
        super();
        owner = map;
        task = runnable;
    }

    @Override
    public void run() {
        owner.runWhenMapReady(task);
    }
}
