package com.pelvalia.player.fragments;

/**
 * The map content the SDK shows for a location layer in map mode: the layer controller's POIs as
 * markers, selection shared with the controller fragment.
 */
public class LayerMapFragment extends MapFragment {
    private static final String TAG = LayerMapFragment.class.getSimpleName();
}
