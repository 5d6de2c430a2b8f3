/*
 * Event wrapping one immutable name string, stored unchecked.
 */
package com.pelvalia.player.events;

public class NameEvent {
    private final String name;

    public NameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
