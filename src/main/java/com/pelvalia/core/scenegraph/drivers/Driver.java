package com.pelvalia.core.scenegraph.drivers;

import android.opengl.Matrix;

/**
 * Places a node relative to its parent. A node's drivers are applied in order.
 */
public interface Driver {

    /**
     * Multiplies this driver's transform into the column-major matrix m (android.opengl.Matrix
     * layout). Drivers whose transform the native engine computes leave m as it is.
     */
    default void applyTransform(float[] m) {
    }

    /**
     * Multiplies the column-major transform into m from the right (m = m * transform).
     */
    static void concat(float[] m, float[] transform) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, m, 0, transform, 0);
        System.arraycopy(result, 0, m, 0, 16);
    }
}
