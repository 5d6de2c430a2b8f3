package com.pelvalia.sdk;

/**
 * How the fragment shows a location layer: the camera view or the map.
 */
public enum LayarSDKFragment$ViewMode {
    AR, MAP
}
