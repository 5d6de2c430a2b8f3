package com.pelvalia.player.scenegraph.drivers;

import com.pelvalia.util.OrientationTracker;

/**
 * A driver that takes its transformation from the rotation matrix of an
 * OrientationTracker.
 */
public class TransformDriver extends JNIDriver {

    private OrientationTracker transformSource;

    public TransformDriver(OrientationTracker tracker) {
        transformSource = tracker;
    }

    /**
     * Returns the tracker's rotation matrix on each call, so the node follows the tracker's
     * current state.
     */
    @Override
    protected float[] transform() {
        return transformSource.getRotationMatrix();
    }
}
