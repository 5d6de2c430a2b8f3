package com.pelvalia.player.fragments;

/**
 * The controller fragment the SDK shows for a location layer: the geo layer fragment (info widget,
 * status and audio views over the AR or map content), with the layer's filters opened from the
 * options menu.
 */
public class LocationLayerFragment extends GeoFragment {
    private static final String TAG = LocationLayerFragment.class.getSimpleName();

    /**
     * Opens FilterSettingsActivity for the layer (request 102); does nothing for a layer without
     * filters.
     */
    public void openFilters() {
        openFilterSettings();
    }
}
