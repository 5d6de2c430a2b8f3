package com.pelvalia.sdk.data;

/**
 * One layer a visual search found, with the tracking keys of its reference images.
 */
public final class VisualSearchResult {
    private final Layer layer;
    private final String[] trackingKeys;

    public VisualSearchResult(Layer layer, String[] trackingKeys) {
        this.layer = layer;
        this.trackingKeys = trackingKeys;
    }

    public Layer getLayer() {
        return layer;
    }

    public String[] getTrackingKeys() {
        return trackingKeys.clone();
    }
}
