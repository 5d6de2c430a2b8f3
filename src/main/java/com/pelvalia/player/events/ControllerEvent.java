/*
 * Wraps one BasePoiController for the event bus; SaveScreenshotTask reads it back as a sticky
 * event.
 */
package com.pelvalia.player.events;

import com.pelvalia.controllers.BasePoiController;

public class ControllerEvent {
    private final BasePoiController controller;

    public ControllerEvent(BasePoiController controller) {
        this.controller = controller;
    }

    public BasePoiController getController() {
        return controller;
    }
}
