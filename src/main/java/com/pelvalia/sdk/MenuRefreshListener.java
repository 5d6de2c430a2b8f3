package com.pelvalia.sdk;

import com.pelvalia.player.events.ControllerEvent;

/**
 * Rebuilds the activity's options menu whenever the active controller changes. Public, so that
 * the event bus may call it by reflection on any VM.
 */
public class MenuRefreshListener {
    final LayarSDKActivity activity;

    MenuRefreshListener(LayarSDKActivity activity) {
        this.activity = activity;
    }

    public void onEvent(ControllerEvent event) {
        this.activity.invalidateOptionsMenu();
    }
}
