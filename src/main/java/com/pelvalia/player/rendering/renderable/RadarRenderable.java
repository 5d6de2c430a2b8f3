package com.pelvalia.player.rendering.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.view.MotionEvent;

import com.pelvalia.core.rendering.PickResult;
import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.rendering.opengl.shaders.GenericShaderManager;
import com.pelvalia.player.R;

/**
 * Radar drawn by native code. ptr holds the native instance address and is 0 after destroy.
 */
public class RadarRenderable implements Renderable {

    private static final String TAG = RadarRenderable.class.getSimpleName();
    private long ptr;

    public RadarRenderable(Context ctx, GenericShaderManager shaderManager) {
        // Background, point and focused-point bitmaps are decoded from resources and handed to the
        // native instance with the shader manager.
        ptr = alloc(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.layar_radar),
                BitmapFactory.decodeResource(ctx.getResources(), R.drawable.layar_spot),
                BitmapFactory.decodeResource(ctx.getResources(), R.drawable.layar_spot_focus),
                shaderManager);
    }

    private native long alloc(Bitmap background, Bitmap point, Bitmap pointFocused, GenericShaderManager shaderManager);

    private native void delete(long ptr);

    private native void reset(long ptr);

    private native void setPointSize(long ptr, float size);

    private native void setSize(long ptr, float width, float height);

    private native void setDeviceLocation(long ptr, double latitude, double longitude);

    private native void removeRadarPoint(long nativeAddr, String poiIdentifier);

    private native void setPointLocation(long nativeAddr, String poiIdentifier, double latitude, double longitude);

    private native void setShowFocusedPoint(long instance, boolean showFocusedPoint);

    private native void setDeviceRotationMatrix(long ptr, float[] r);

    private native void setFocusedPoint(long nativeAddr, String poiIdentifier);

    /**
     * Sets the size of the points that represent the POIs.
     *
     * @param size New point size.
     */
    public void scalePoints(float size) {
        // Applies to all points, both existing and later ones added through updatePointLocation.
        setPointSize(ptr, size);
    }

    /**
     * Resizes the radar.
     *
     * @param w New width.
     * @param h New height.
     */
    public void resize(float w, float h) {
        setSize(ptr, w, h);
    }

    /**
     * Updates the current location of the device.
     */
    public void updateDeviceLocation(Location location) {
        // Only latitude and longitude reach the radar; altitude and accuracy are not passed on.
        setDeviceLocation(ptr, location.getLatitude(), location.getLongitude());
    }

    public void removePoint(String poiIdentifier) {
        removeRadarPoint(ptr, poiIdentifier);
    }

    /**
     * Sets the location of a point on the radar.
     *
     * @param poiIdentifier Unique identifier for the point
     * @param point         Location where to place the point
     */
    public void updatePointLocation(String poiIdentifier, Location point) {
        // The identifier keys the point, so calling again with the same identifier goes to the
        // same native point.
        setPointLocation(ptr, poiIdentifier, point.getLatitude(), point.getLongitude());
    }

    public void showFocusedPoint(boolean enabled) {
        setShowFocusedPoint(ptr, enabled);
    }

    /**
     * Updates the rotation matrix of the device.
     *
     * @param orientation Rotation matrix of the device
     */
    public void updateRotation(float[] orientation) {
        setDeviceRotationMatrix(ptr, orientation);
    }

    public void focusPoint(String poiIdentifier) {
        setFocusedPoint(ptr, poiIdentifier);
    }

    @Override
    public void destroy() {
        // The zero check makes destroy safe to repeat, so finalize after an explicit destroy does
        // not delete twice.
        if (ptr != 0) {
            delete(ptr);
            ptr = 0;
        }
    }

    @Override
    protected void finalize() {
        // Frees the native instance when destroy was never called.
        destroy();
    }

    @Override
    public boolean handleTouch(MotionEvent me, PickResult result) {
        return false;
    }

    @Override
    public boolean isTouchSupported() {
        return false;
    }

    @Override
    public void reset() {
        reset(ptr);
    }

}
