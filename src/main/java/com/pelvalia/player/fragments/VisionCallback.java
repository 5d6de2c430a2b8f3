package com.pelvalia.player.fragments;

/**
 * Tracking events of the AR scene, reported to the listeners added with
 * ArSceneFragment.addSceneListener: a reference image detected or lost, a QR code tracked or no
 * longer tracked (with its text), and the scene's POIs updated.
 */
public interface VisionCallback {
    void onImageDetected(String key);

    void onImageLost(String key);

    void onImageTracked(String key, String text);

    void onImageUntracked(String key, String text);

    void onSceneUpdated();
}
