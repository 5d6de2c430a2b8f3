/*
 * An unchecked signal that MapFragment.runWhenMapReady catches to schedule a retry.
 */
package com.pelvalia.player.fragments;

class MapNotReadyException extends IllegalStateException {

    final MapFragment owner;

    public MapNotReadyException(MapFragment map) {
        super();
        owner = map;
    }
}
