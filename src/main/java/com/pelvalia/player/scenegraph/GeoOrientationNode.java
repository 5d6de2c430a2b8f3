/*
 * Builds a native node whose pose comes from two drivers: a TransformDriver fed by the given
 * OrientationTracker, listed first, and a ConstantDriver holding an identity matrix translated by
 * -1.75 along z. An AnchorModifier with both position and rotation anchoring enabled is the only
 * modifier. destroy releases the orientation driver and then the native node.
 */
package com.pelvalia.player.scenegraph;

import android.opengl.Matrix;

import com.pelvalia.core.scenegraph.drivers.ConstantDriver;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.core.scenegraph.modifiers.AnchorModifier;
import com.pelvalia.core.scenegraph.modifiers.Modifier;
import com.pelvalia.player.scenegraph.drivers.TransformDriver;
import com.pelvalia.util.OrientationTracker;

public class GeoOrientationNode extends JNINode {

    private ConstantDriver transformDriver = new ConstantDriver();

    private TransformDriver orientationDriver;
    private AnchorModifier anchorModifier;

    public GeoOrientationNode(OrientationTracker updater) {

        float transform[] = new float[16];
        Matrix.setIdentityM(transform, 0);
        Matrix.translateM(transform, 0, 0.0f, 0.0f, -1.75f);
        transformDriver.setTransform(transform);

        orientationDriver = new TransformDriver(updater);
        anchorModifier = new AnchorModifier();
        anchorModifier.setAnchorPosition(true);
        anchorModifier.setAnchorRotation(true);

        setDrivers(new Driver[] { orientationDriver, transformDriver });
        setModifiers(new Modifier[] { anchorModifier });

        setLabel("geo-orientation");
    }

    @Override
    public void destroy() {
        // The driver is released before super.destroy frees the native node it was handed to.
        orientationDriver.destroy();
        super.destroy();
    }
}
