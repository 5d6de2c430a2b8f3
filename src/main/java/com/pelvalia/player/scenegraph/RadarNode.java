/*
 * Shows a radar as a native node placed at offset (x, y) by a ConstantDriver. A RadarRenderable is
 * sized from radarSize and egoSize, with its points scaled to maxDistance. The constructor
 * registers the node with the OrientationTracker, and each orientation matrix updates the
 * renderable's rotation. Location callbacks forward only non-null locations. destroy removes the
 * listener and destroys the renderable.
 */
package com.pelvalia.player.scenegraph;

import android.content.Context;
import android.location.Location;
import android.opengl.Matrix;

import com.pelvalia.core.rendering.opengl.shaders.GenericShaderManager;
import com.pelvalia.core.scenegraph.drivers.ConstantDriver;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.player.rendering.renderable.RadarRenderable;
import com.pelvalia.util.OrientationListener;
import com.pelvalia.util.OrientationTracker;
import com.pelvalia.util.location.LocationCallback;

public class RadarNode extends JNINode implements OrientationListener, LocationCallback {

    private static final String TAG = RadarNode.class.getSimpleName();

    private OrientationTracker updater;
    private ConstantDriver transformDriver = new ConstantDriver();
    private RadarRenderable radarRenderable;

    public RadarNode(Context context, OrientationTracker orientationUpdater,
            GenericShaderManager genericShaderManager, float x, float y, float radarSize,
            float egoSize, float maxDistance) {

        float transform[] = new float[16];
        Matrix.setIdentityM(transform, 0);
        Matrix.translateM(transform, 0, x, y, 0.0f);
        transformDriver.setTransform(transform);

        setDrivers(new Driver[] { transformDriver });
        setLabel("radar");

        radarRenderable = new RadarRenderable(context, genericShaderManager);
        radarRenderable.resize(radarSize, egoSize);
        radarRenderable.scalePoints(maxDistance);
        setRenderable(radarRenderable);

        updater = orientationUpdater;
        // orientationUpdater must be non-null; it is kept so destroy can remove this listener.
        orientationUpdater.addListener(this);
    }

    public RadarRenderable getRadarRenderable() {
        return radarRenderable;
    }

    // OrientationListener method
    @Override
    public void onOrientationChanged(float[] orientationMatrix) {
        // These null checks cover callbacks arriving after destroy has cleared radarRenderable.
        if (radarRenderable != null) {
            radarRenderable.updateRotation(orientationMatrix);
        }
    }

    // LocationCallback method
    @Override
    public void onLocationFound(Location location) {
        if (location == null || radarRenderable == null) {
            return;
        }
        radarRenderable.updateDeviceLocation(location);
    }

    @Override
    public void destroy() {
        // JNINode.destroy runs first and releases the native node. The listener is then removed,
        // and the renderable is destroyed and cleared.
        super.destroy();
        updater.removeListener(this);
        radarRenderable.destroy();
        radarRenderable = null;
    }

}
