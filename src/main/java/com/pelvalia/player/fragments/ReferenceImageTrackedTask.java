/*
 * Runnable that does for tracked images what ReferenceImageLostTask does for lost ones: the image
 * name goes through stripLayerPrefix for the same layer before it reaches the SDK client.
 */
package com.pelvalia.player.fragments;

import com.pelvalia.sdk.data.Layer;

/**
 * Notifies the SDK client that a reference image is being tracked.
 */
class ReferenceImageTrackedTask implements Runnable {
    final VisionFragment fragment;
    final Layer layer;
    final String imageName;

    ReferenceImageTrackedTask (VisionFragment fragment, Layer layer, String imageName) {
        this.fragment = fragment;
        this.layer = layer;
        this.imageName = imageName;
    }

    @Override
    public void run() {
        fragment.sdkClient.onReferenceImageTracked(layer, fragment.stripLayerPrefix(layer, imageName));
    }
}
