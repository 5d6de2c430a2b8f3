/*
 * A camera move meant for MapFragment.runWhenMapReady. Both a missing map and an
 * IllegalStateException from moveCamera, for example a bounds update before the map view is laid
 * out, become a MapNotReadyException, which triggers a retry.
 */
package com.pelvalia.player.fragments;

import com.google.android.gms.maps.CameraUpdate;

class MoveCameraTask implements Runnable {

    final MapFragment owner;
    final CameraUpdate update;

    MoveCameraTask(MapFragment map, CameraUpdate update) {
        super();
        owner = map;
        this.update = update;
    }

    @Override
    public void run() {
        if (owner.ensureMap()) {
            try {
                owner.map.moveCamera(update);
                return;
            } catch (IllegalStateException e) {
                throw new MapNotReadyException(owner);
            }

        } else {
            throw new MapNotReadyException(owner);
        }
    }
}
