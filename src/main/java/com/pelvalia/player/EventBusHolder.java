/*
 * Keeps one shared EventBus, created at class load, for every caller.
 */
package com.pelvalia.player;

import de.greenrobot.event.EventBus;

public class EventBusHolder {

    private static EventBus eventBus = new EventBus();

    public static EventBus getEventBus() {
        return eventBus;
    }

}
