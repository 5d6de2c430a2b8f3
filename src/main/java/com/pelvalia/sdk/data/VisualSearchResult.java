package com.pelvalia.sdk.data;

/**
 * One layer a visual search found.
 */
public final class VisualSearchResult {
    private final Layer layer;

    public VisualSearchResult(Layer layer, String[] trackingKeys) {
        this.layer = layer;
    }

    public Layer getLayer() {
        return layer;
    }
}
