package com.pelvalia.core.scenegraph.drivers;

import android.opengl.Matrix;

/**
 * A driver with a fixed transform, set by its owner.
 */
public class ConstantDriver implements Driver {

    private final float[] transform = new float[16];

    public ConstantDriver() {
        Matrix.setIdentityM(transform, 0);
    }

    /**
     * Copies the given 4x4 column-major matrix.
     */
    public synchronized void setTransform(float[] matrix) {
        System.arraycopy(matrix, 0, transform, 0, 16);
    }

    @Override
    public synchronized void applyTransform(float[] m) {
        Driver.concat(m, transform);
    }
}
