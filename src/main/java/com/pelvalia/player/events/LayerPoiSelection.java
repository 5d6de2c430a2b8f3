/*
 * Immutable Layer20 and POI pair sent as one event object; neither value is checked before it is
 * stored.
 */
package com.pelvalia.player.events;

import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;

public class LayerPoiSelection {
    private final Layer20 layer;
    private final POI poi;

    public LayerPoiSelection(Layer20 layer, POI poi) {
        this.layer = layer;
        this.poi = poi;
    }

    public Layer20 getLayer() {
        return layer;
    }

    public POI getPoi() {
        return poi;
    }
}
