package com.pelvalia.sdk;

import com.pelvalia.controllers.LayerUpdateListener;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.events.ControllerEvent;

import java.util.List;

/**
 * Rebuilds the activity's options menu whenever the active controller changes, and after each of
 * its POI answers, which bring the layer's actions. Public, so that the event bus may call it by
 * reflection on any VM.
 */
public class MenuRefreshListener implements LayerUpdateListener {
    final LayarSDKActivity activity;

    MenuRefreshListener(LayarSDKActivity activity) {
        this.activity = activity;
    }

    public void onEvent(ControllerEvent event) {
        this.activity.invalidateOptionsMenu();
        if (event.getController() != null) {
            event.getController().addLayerListener(this);
        }
    }

    @Override
    public void onRadiusChanged(Layer20 layer, int radius) {
    }

    @Override
    public void onPoisUpdated(Layer20 layer, List add, List changed, List deleted) {
        this.activity.invalidateOptionsMenu();
    }
}
