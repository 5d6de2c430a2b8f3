package com.pelvalia.core.scenegraph.modifiers;

import android.opengl.Matrix;

/**
 * Scales a node's content to its size (1 by default) unless scaling is switched off.
 */
public class SizeModifier implements Modifier {

    private float size = 1.0f;
    private boolean scaleEnabled = true;

    public synchronized void setSize(float size) {
        this.size = size;
    }

    public synchronized void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    @Override
    public synchronized void applyTransform(float[] m) {
        if (scaleEnabled) {
            Matrix.scaleM(m, 0, size, size, size);
        }
    }
}
