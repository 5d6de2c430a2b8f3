package com.pelvalia.player.scenegraph;

import android.opengl.Matrix;

import com.pelvalia.core.scenegraph.drivers.ConstantDriver;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.core.scenegraph.modifiers.BrightnessModifier;
import com.pelvalia.core.scenegraph.modifiers.Modifier;
import com.pelvalia.core.scenegraph.modifiers.OpacityModifier;

/**
 * A tracked reference image (a page): the tracker's model-view matrix places it, scaled so that its
 * children work in units of the page's height. Its POI nodes hang under it.
 */
public class ReferenceImageNode extends JNINode {

    private final String key;
    private final ConstantDriver poseDriver = new ConstantDriver();
    private final OpacityModifier opacityModifier = new OpacityModifier();
    final BrightnessModifier brightnessModifier = new BrightnessModifier();
    private final float[] modelViewMatrix = new float[16];
    private float[] targetSize;
    private boolean detachButtonEnabled;
    private boolean removed;

    /**
     * @param key the image's scene key (layer name, underscore, image id)
     * @param imageName the name of the image's picture, null if it has none
     */
    public ReferenceImageNode(String key, String imageName) {
        this.key = key;
        Matrix.setIdentityM(modelViewMatrix, 0);
        setDrivers(new Driver[] { poseDriver });
        setModifiers(new Modifier[] { opacityModifier, brightnessModifier });
        setLabel("image:" + key);
        // Shown only once the tracker reports the image.
        setEnabled(false);
    }

    public String getKey() {
        return key;
    }

    /**
     * Whether the in-scene detach (pop-out) button shows on this image.
     */
    public void setDetachButtonEnabled(boolean enabled) {
        detachButtonEnabled = enabled;
    }

    /**
     * The image's size as the tracker reports it, {width, height}.
     */
    public synchronized float[] getTargetSize() {
        return targetSize;
    }

    public synchronized void setTargetSize(float[] size) {
        targetSize = size != null ? size.clone() : null;
        updatePose();
    }

    public synchronized void setModelViewMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, modelViewMatrix, 0, 16);
        updatePose();
    }

    public void setOpacity(float opacity) {
        opacityModifier.setOpacity(opacity);
    }

    /**
     * True once the node was taken out of its parent or destroyed.
     */
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public void removeFromParent() {
        removed = true;
        super.removeFromParent();
    }

    @Override
    public void destroy() {
        removed = true;
        super.destroy();
    }

    private void updatePose() {
        float[] pose = modelViewMatrix.clone();
        if (targetSize != null && targetSize.length >= 2 && targetSize[1] > 0) {
            Matrix.scaleM(pose, 0, targetSize[1], targetSize[1], targetSize[1]);
        }
        poseDriver.setTransform(pose);
    }
}
