/*
 * Event exposing one POI through a public final field.
 */
package com.pelvalia.player.events;

import com.pelvalia.data.POI;

public class PoiEvent {
    public final POI poi;

    public PoiEvent(POI poi) {
        this.poi = poi;
    }
}
