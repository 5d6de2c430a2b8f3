package com.pelvalia.core.scenegraph.modifiers;

/**
 * Changes how a node is shown (size, pickability, brightness, opacity, materials...).
 */
public interface Modifier {

    /**
     * Multiplies this modifier's transform, if it has one, into the column-major matrix m.
     */
    default void applyTransform(float[] m) {
    }
}
