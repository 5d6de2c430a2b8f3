/*
 * Same shape as PoiActionEvent: a POI, a label and a selected flag, fixed at construction.
 */
package com.pelvalia.player.events;

import com.pelvalia.data.POI;

public class PoiUpdateEvent {
    public final POI poi;
    public final String label;
    public final boolean selected;

    public PoiUpdateEvent(POI poi, String label, boolean selected) {
        this.poi = poi;
        this.label = label;
        this.selected = selected;
    }
}
