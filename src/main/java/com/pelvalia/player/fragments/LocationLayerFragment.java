package com.pelvalia.player.fragments;

import com.pelvalia.data.layer.Layer20;

import java.util.List;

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

    /**
     * The layer's actions come with its POI answers, page by page: the options menu, which the
     * action bar holds, is built again for them.
     */
    @Override
    public void onPoisUpdated(Layer20 layer, List all, List added, List removed) {
        super.onPoisUpdated(layer, all, added, removed);
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }
}
