// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves: the map keeps
// its markers (by id), the camera (target and zoom) and padding; it shows no location dot and no
// on-screen controls. On its plain view each marker is a small labelled view in the marker's
// colour, placed by the Web Mercator projection of the camera; tapping it calls the marker click
// listener, tapping the map calls the map click listener with the camera target.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap implements Marker.Owner {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static int nextMarkerId = 0;

    private FrameLayout view;
    private final Map<String, Marker> markers = new LinkedHashMap<String, Marker>();
    private final Map<String, View> markerViews = new LinkedHashMap<String, View>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2f;

    GoogleMap(FrameLayout view) {
        attachView(view);
    }

    /** Shows the map on a (new) view of its fragment. */
    void attachView(FrameLayout newView) {
        view = newView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(cameraTarget);
                }
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                placeMarkerViews();
            }
        });
        markerViews.clear();
        for (Marker marker : markers.values()) {
            addMarkerView(marker);
        }
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        placeMarkerViews();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + (nextMarkerId++), options, this);
        markers.put(marker.getId(), marker);
        addMarkerView(marker);
        return marker;
    }

    /** Removes every marker. */
    public final void clear() {
        for (Marker marker : markers.values()) {
            marker.detach();
        }
        markers.clear();
        for (View v : markerViews.values()) {
            view.removeView(v);
        }
        markerViews.clear();
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker.getId());
        View v = markerViews.remove(marker.getId());
        if (v != null) {
            view.removeView(v);
        }
    }

    /**
     * A move to a box needs the map's size: before the view is laid out it throws
     * IllegalStateException, as the library does.
     */
    public final void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            cameraTarget = update.target;
            cameraZoom = update.zoom;
        } else {
            int width = view.getWidth() - paddingLeft - paddingRight - 2 * update.padding;
            int height = view.getHeight() - paddingTop - paddingBottom - 2 * update.padding;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            LatLngBounds b = update.bounds;
            double spanX = worldX(b.northeast.longitude) - worldX(b.southwest.longitude);
            double spanY = worldY(b.southwest.latitude) - worldY(b.northeast.latitude);
            double zoomX = spanX > 0 ? log2(Math.max(width, 1) / (256.0 * spanX)) : 21;
            double zoomY = spanY > 0 ? log2(Math.max(height, 1) / (256.0 * spanY)) : 21;
            cameraZoom = (float) Math.max(0, Math.min(21, Math.min(zoomX, zoomY)));
            cameraTarget = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2.0,
                    (b.southwest.longitude + b.northeast.longitude) / 2.0);
        }
        placeMarkerViews();
    }

    private void addMarkerView(final Marker marker) {
        TextView label = new TextView(view.getContext());
        label.setText(marker.getTitle());
        label.setTextColor(0xff000000);
        label.setBackgroundColor(marker.getColor());
        label.setPadding(8, 4, 8, 4);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The library centres on the marker and opens its info window unless the listener
                // consumes the tap.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    cameraTarget = marker.getPosition();
                    placeMarkerViews();
                }
            }
        });
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        markerViews.put(marker.getId(), label);
        placeMarkerView(marker, label);
    }

    private void placeMarkerViews() {
        for (Marker marker : markers.values()) {
            View v = markerViews.get(marker.getId());
            if (v != null) {
                placeMarkerView(marker, v);
            }
        }
    }

    /** The marker's point sits at the bottom centre of its view. */
    private void placeMarkerView(Marker marker, View v) {
        double scale = 256.0 * Math.pow(2, cameraZoom);
        double centerX = paddingLeft + (view.getWidth() - paddingLeft - paddingRight) / 2.0;
        double centerY = paddingTop + (view.getHeight() - paddingTop - paddingBottom) / 2.0;
        LatLng p = marker.getPosition();
        double x = centerX + (worldX(p.longitude) - worldX(cameraTarget.longitude)) * scale;
        double y = centerY + (worldY(p.latitude) - worldY(cameraTarget.latitude)) * scale;
        v.setTranslationX((float) (x - v.getMeasuredWidth() / 2.0));
        v.setTranslationY((float) (y - v.getMeasuredHeight()));
    }

    /** Web Mercator x of a longitude, 0..1 across the world. */
    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web Mercator y of a latitude, 0 at the top of the world and 1 at the bottom. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
