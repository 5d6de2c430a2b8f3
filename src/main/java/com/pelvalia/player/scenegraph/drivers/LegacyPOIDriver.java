/*
 * Drives a scene node from a POI's stored transform and its running animations. Each
 * applyTransform call runs update(), which rebuilds the accumulated TransformMatrices from
 * scratch, folds in opacity and transform animations, and hands the result to the native object
 * behind ptr. It then multiplies the incoming matrix by translation, rotation and scale in that
 * order. The lifecycle callbacks only start or stop numbered animations on the POI's animator, and
 * update() reads those animations on the next frame. The native handle is allocated in the
 * constructor and released through destroy() or finalize().
 */
package com.pelvalia.player.scenegraph.drivers;

import android.opengl.Matrix;

import com.pelvalia.core.animation.AnimationType;
import com.pelvalia.core.animation.PoiAnimation;
import com.pelvalia.core.animation.TransformMatrices;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.data.POI;
import com.pelvalia.player.scenegraph.PoiNode;

import java.util.ArrayList;

/**
 * Driver for translating old POI transformation data into a scene node's
 * transformation.
 */
public class LegacyPOIDriver implements Driver {

    private PoiNode poiNode;
    /** Accumulates this POI's transformation. */
    private TransformMatrices transformationState;
    private float[] translation = new float[16];
    private float[] rotation = new float[16];
    private float[] scale = new float[16];
    /**
     * Native handle returned by alloc(); every native method takes it as its first argument.
     */
    private long ptr;

    public LegacyPOIDriver(PoiNode poiNode) {
        ptr = alloc();

    	this.poiNode = poiNode;
        transformationState = new TransformMatrices();
    }

    public void destroy() {
        destroy(ptr);
    }

    @Override
    protected void finalize() {
        delete(ptr);
    }

    public void onClick() {
        POI p = poiNode.getPoi();
        p.animator.start(4);
    }

    public void onCreate() {
        POI p = poiNode.getPoi();
        p.animator.start(0);
    }

    public void onDelete() {
        POI p = poiNode.getPoi();
        p.animator.start(2);
    }

    public void onFocus() {
        POI p = poiNode.getPoi();
        p.animator.start(3);
    }

    public void onUnFocus() {
        POI p = poiNode.getPoi();
        p.animator.stop(3);
    }

    public void onUpdate() {
        POI p = poiNode.getPoi();
        p.animator.start(1);
    }

    private boolean opacityChanged = false;
    private float opacity = 1.0F;

    protected void update() {
        // build up this POIs model matrix.

        transformationState.resetMatrices();
        // Opacity starts at 1 each frame and is multiplied by every opacity animation, so two
        // animations at 0.5 and 0.8 give 0.4.
        opacity = 1.0F;
        opacityChanged = false;
        Matrix.setIdentityM(translation, 0);
        Matrix.setIdentityM(rotation, 0);
        Matrix.setIdentityM(scale, 0);

        POI p = poiNode.getPoi();
        if (p.transform != null) {
            float[] ft = p.transform.translation;
            transformationState.translate(ft[0],  ft[1], ft[2]);
            // A zero angle skips the rotation entirely, so the axis is not read in that case.
            if (p.transform.angle != 0.0F) {
                transformationState.rotate(p.transform.angle, p.transform.axis[0], p.transform.axis[1], p.transform.axis[2]);
            }
            transformationState.scale(p.transform.scale[0], p.transform.scale[1], p.transform.scale[2]);
        }

        ArrayList<PoiAnimation> animations = p.animator.getAnimations();
        // Non-opacity animations are applied in list order on top of the POI's base translate,
        // rotate and scale.
        for (PoiAnimation animation : animations) {
            if (animation.getType() == AnimationType.OPACITY) {
                opacity *= animation.getCurrentValue();
                opacityChanged = true;
            } else {
                animation.update(transformationState);
            }
        }

        // The node's opacity is only touched when at least one opacity animation exists; otherwise
        // whatever value it already had stays.
        if (opacityChanged) {
            poiNode.setOpacity(opacity);
        }

        // This only ever disables the node; nothing in this class re-enables it.
        if (p.animator.shouldDisable()) {
            poiNode.setEnabled(false);
        }

        setPOITransformation(ptr, transformationState.getTranslation(), transformationState.getRotation(), transformationState.getScale(), p.alpha);
    }

    /**
     * The scene graph's frame: rebuilds the transformation (update()) and applies it as
     * translate, rotate, then scale.
     */
    @Override
    public void applyTransform(float[] m) {
        update();
        // multiplyMM gives undefined results when the output array overlaps an input, so the
        // product ping-pongs between t and m. The final m equals m·T·R·S, meaning points are
        // scaled first, then rotated, then translated.
        float[] t = new float[16];
        Matrix.multiplyMM(t, 0, m, 0, transformationState.getTranslation(), 0);
        Matrix.multiplyMM(m, 0, t, 0, transformationState.getRotation(), 0);
        Matrix.multiplyMM(t, 0, m, 0, transformationState.getScale(), 0);
        System.arraycopy(t, 0, m, 0, 16);
    }

    private final native long alloc();
    private final native void delete(long ptr);
    private final native void destroy(long ptr);
    private final native void setPOITransformation(long ptr,  float[] translation,
                float[] rotation, float[] scale, int alpha);

}
