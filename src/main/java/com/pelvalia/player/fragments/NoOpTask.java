/*
 * Runnable whose run body is empty; it only holds a fragment reference.
 */
package com.pelvalia.player.fragments;

/**
 * Does nothing.
 */
class NoOpTask implements Runnable {
    final VisionFragment fragment;
    NoOpTask (VisionFragment fragment) { this.fragment = fragment; }
    @Override
    public void run() {
    }
}
