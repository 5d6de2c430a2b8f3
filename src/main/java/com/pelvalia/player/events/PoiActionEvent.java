/*
 * Event carrying a POI, a label and a selected flag in public final fields.
 */
package com.pelvalia.player.events;

import com.pelvalia.data.POI;

public class PoiActionEvent {
    public final POI poi;
    public final String label;
    public final boolean selected;

    public PoiActionEvent(POI poi, String label, boolean selected) {
        this.poi = poi;
        this.label = label;
        this.selected = selected;
    }
}
