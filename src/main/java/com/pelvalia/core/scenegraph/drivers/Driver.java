package com.pelvalia.core.scenegraph.drivers;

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
}
