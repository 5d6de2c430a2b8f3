/*
 * Runnable that tells the SDK client a reference image was lost, passing the image name with the
 * layer prefix stripped by the fragment.
 */
package com.pelvalia.player.fragments;

import com.pelvalia.sdk.data.Layer;

class ReferenceImageLostTask implements Runnable {
    final VisionFragment fragment;
    final Layer layer;
    final String imageName;

    ReferenceImageLostTask (VisionFragment fragment, Layer layer, String imageName) {
        this.fragment = fragment;
        this.layer = layer;
        this.imageName = imageName;
    }

    @Override
    public void run() {
        fragment.sdkClient.onReferenceImageLost(layer, fragment.stripLayerPrefix(layer, imageName));
    }
}
