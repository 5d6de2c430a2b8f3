package com.pelvalia.player.scenegraph.drivers;

import com.pelvalia.core.scenegraph.drivers.Driver;

/**
 * A driver whose transform is asked for on each frame: subclasses return the current 4x4
 * column-major matrix, or null for none.
 */
public abstract class JNIDriver implements Driver {

    private boolean destroyed;

    protected abstract float[] transform();

    /**
     * After this the driver no longer gives a transform.
     */
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void applyTransform(float[] m) {
        if (destroyed) {
            return;
        }
        float[] t = transform();
        if (t != null) {
            Driver.concat(m, t);
        }
    }
}
