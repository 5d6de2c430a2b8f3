/*
 * Mirrors the current controller's POIs as markers on a Google map and forwards marker and map
 * taps to that controller's selection. The controller arrives through a sticky ControllerEvent on
 * the event bus; each event clears all markers and moves the layer and selection listeners to the
 * new controller. Two maps are kept in step for each marker, markers by POI id and poisByMarkerId
 * by marker id, so every add or remove touches both. Camera moves go through runWhenMapReady,
 * which retries via RetryTask every 100 ms while MoveCameraTask throws MapNotReadyException.
 */
package com.pelvalia.player.fragments;

import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.controllers.LayerUpdateListener;
import com.pelvalia.controllers.PoiSelectedListener;
import com.pelvalia.data.AnchorGeolocation;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.events.ControllerEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapFragment extends SupportMapFragment implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, PoiSelectedListener, LayerUpdateListener {
    private static final String TAG = MapFragment.class.getSimpleName();
    GoogleMap map;
    private Map markers;
    private Map poisByMarkerId;
    private BasePoiController controller;
    private POI selectedPoi;
    private Handler handler;
    private Rect padding = new Rect(0, 0, 0, 0);

    /**
     * Returns the distance in meters between the bounds' northeast and southwest corners, taken
     * from the first slot that Location.distanceBetween fills.
     */
    private float measureBoundsDiagonal(LatLngBounds bounds) {
        float[] results = new float[3];
        Location.distanceBetween(bounds.northeast.latitude, bounds.northeast.longitude,
                bounds.southwest.latitude, bounds.southwest.longitude, results);
        return results[0];
    }

    private MarkerOptions createDefaultMarkerOptions(POI poi) {
        return createMarkerOptions(poi, false);
    }

    private void updatePadding(int extraBottom) {
        if (map != null) {
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom + extraBottom);
        }
    }

    // Runs the task now, or retries it after a short delay while the map is not ready yet
    void runWhenMapReady(Runnable task) {
        try {
            task.run();
            handler = null;
        } catch (MapNotReadyException e) {
            handler = new Handler();
            // A Handler created here posts to the calling thread's looper. Each failure replaces
            // the field, so only the latest retry is referenced.
            handler.postDelayed(new RetryTask(this, task), 100L);
        }
    }

    /**
     * getMap can return null before the map is available, so the map is fetched lazily. Listeners
     * and UI settings are applied once, on the first non-null result, and the method returns
     * whether a map is now held.
     */
    final boolean ensureMap() {
        if (map == null) {
            map = getMap();
            if (map != null) {
                map.setMyLocationEnabled(true);
                map.setOnMarkerClickListener(this);
                map.setOnMapClickListener(this);
                map.getUiSettings().setCompassEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(false);
            }
            // This runs on every attempt until the map exists; updatePadding ignores a null map.
            updatePadding(0);
            if (map == null) {
                return false;
            }
        }
        return true;
    }

    private MarkerOptions createMarkerOptions(POI poi, boolean selected) {
        // Selected POIs use hue 240 and others 210. The anchor is cast to AnchorGeolocation, so a
        // POI with any other anchor type throws ClassCastException.
        float hue = !selected ? 210F : 240F;
        AnchorGeolocation anchor = (AnchorGeolocation) poi.anchor;
        return (new MarkerOptions()).position(new LatLng(anchor.getLatitude(),
                anchor.getLongitude())).title(poi.title).icon(BitmapDescriptorFactory.defaultMarker(hue)).snippet(poi.description);
    }

    private void onEmptyMap() {
    }

    private void clearMarkers() {
        map.clear();
        markers.clear();
        poisByMarkerId.clear();
    }

    private void zoomToMarkers() {
        // Callers only reach this with at least one marker, because LatLngBounds.Builder.build
        // throws when nothing was included.
        Iterator iterator = markers.values().iterator();
        com.google.android.gms.maps.model.LatLngBounds.Builder builder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
        Marker marker;
        do {
            if (!iterator.hasNext()) {
                break;
            }
            marker = (Marker) iterator.next();
            builder.include(marker.getPosition());
        } while (true);
        LatLngBounds bounds = builder.build();
        CameraUpdate update;
        // A spread under 500 m zooms to level 16 on the first marker in iteration order; for
        // example, two POIs 300 m apart take this branch. Wider spreads fit the bounds with 150 px
        // padding.
        if (measureBoundsDiagonal(bounds) < 500F) {
            update = CameraUpdateFactory.newLatLngZoom(((Marker) markers.values().iterator().next()).getPosition(), 16F);
        } else {
            update = CameraUpdateFactory.newLatLngBounds(bounds, 150);
        }
        // newLatLngBounds needs a laid-out map, so the move is wrapped for retry.
        runWhenMapReady(new MoveCameraTask(this, update));
    }

    public void setMapPadding(Rect rect) {
        padding.set(rect);
        updatePadding(0);
    }

    @Override
    public void onPoiSelected(POI poi, boolean widgetVisible) {
        // Hue changes are made by removing and re-adding markers. The old selection returns with
        // the default hue, unless an update has removed its marker, and the new one with the
        // selected hue, keeping both maps in step.
        if (selectedPoi != poi) {
            if (selectedPoi != null) {
                Marker marker = (Marker) markers.get(selectedPoi.id);
                if (marker != null) {
                    poisByMarkerId.remove(marker.getId());
                    marker.remove();
                    marker = map.addMarker(createDefaultMarkerOptions(selectedPoi));
                    markers.put(selectedPoi.id, marker);
                    poisByMarkerId.put(marker.getId(), selectedPoi);
                }
            }
            selectedPoi = poi;
            if (selectedPoi != null) {
                Marker marker = (Marker) markers.get(selectedPoi.id);
                if (marker != null) {
                    poisByMarkerId.remove(marker.getId());
                    marker.remove();
                }
                // The selected marker is added even when the POI had no marker yet.
                marker = map.addMarker(createMarkerOptions(selectedPoi, true));
                markers.put(selectedPoi.id, marker);
                poisByMarkerId.put(marker.getId(), selectedPoi);
            }
        }
    }

    @Override
    public void onRadiusChanged(Layer20 layer, int radius) {

    }

    @Override
    public void onPoisUpdated(Layer20 layer, List newPois, List updatedPois, List removedPois) {
        Iterator iterator;
        // This is captured before any change. The camera only moves when the map goes from no
        // markers to some, so later updates leave the user's view alone.
        boolean wasEmpty = markers.isEmpty();
        POI poi;
        Marker marker;
        // The loop's update clause records poisByMarkerId after each body, keeping it in step with
        // markers.
        for (iterator = newPois.iterator(); iterator.hasNext(); poisByMarkerId.put(marker.getId(), poi)) {
            poi = (POI) iterator.next();
            // A new POI whose id matches the current selection is drawn as selected.
            marker = map.addMarker(createMarkerOptions(poi, selectedPoi != null && selectedPoi.id == poi.id));
            markers.put(poi.id, marker);
        }

        for (iterator = updatedPois.iterator(); iterator.hasNext(); ) {
            poi = (POI) iterator.next();
            // Updated POIs are re-created rather than edited: the old marker, if any, is removed
            // from both maps and from the map, then a fresh one is added.
            marker = (Marker) markers.remove(poi.id);
            if (marker != null) {
                poisByMarkerId.remove(marker.getId());
                marker.remove();
            }
            marker = map.addMarker(createMarkerOptions(poi, selectedPoi != null && selectedPoi.id == poi.id));
            markers.put(poi.id, marker);
            poisByMarkerId.put(marker.getId(), poi);
        }

        for (iterator = removedPois.iterator(); iterator.hasNext(); ) {
            poi = (POI) iterator.next();
            marker = (Marker) markers.remove(poi.id);
            if (marker != null) {
                poisByMarkerId.remove(marker.getId());
                marker.remove();
            }
        }

        if (wasEmpty) {
            if (markers.isEmpty()) {
                onEmptyMap();
                return;
            } else {
                zoomToMarkers();
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markers = new HashMap();
        poisByMarkerId = new HashMap();
        // Both maps are created before the first ensureMap call, which may already register the
        // click listeners that read them.
        ensureMap();
    }

    @Override
    public void onDetach() {
        // Detaches the click listeners so the map stops calling into this fragment.
        if (map != null) {
            map.setOnMarkerClickListener(null);
            map.setOnMapClickListener(null);
        }
        super.onDetach();
    }

    public void onEvent(ControllerEvent event) {
        if (controller != null) {
            // The old controller is detached first so it stops feeding this fragment, and its
            // markers are cleared before the new controller's updates arrive.
            controller.removeLayerListener(this);
            controller.getSelectionController().removePoiSelectionListener(this);
        }
        clearMarkers();
        controller = event.getController();
        if (controller != null) {
            controller.addLayerListener(this);
            controller.getSelectionController().addPoiSelectionListener(this);
        }
    }

    public void onMapClick(LatLng point) {
        // Tapping the map outside any marker clears the selection.
        controller.getSelectionController().setSelectedPoi(null, false);
    }

    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map skips its default info window and camera
        // move and leaves the selection to the controller.
        controller.selectPoi((POI) poisByMarkerId.get(marker.getId()));
        return true;
    }

    @Override
    public void onPause() {
        if (controller != null) {
            controller.removeLayerListener(this);
            controller.getSelectionController().removePoiSelectionListener(this);
        }
        // Paired with registerSticky in onResume, which redelivers the last sticky ControllerEvent
        // and so clears and rewires the markers on every resume.
        EventBusHolder.getEventBus().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added only once a map exists, since onPoisUpdated adds markers to it.
        if (ensureMap() && controller != null) {
            controller.addLayerListener(this);
            controller.getSelectionController().addPoiSelectionListener(this);
        }
        EventBusHolder.getEventBus().registerSticky(this);
    }
}
