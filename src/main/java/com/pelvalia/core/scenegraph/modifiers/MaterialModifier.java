package com.pelvalia.core.scenegraph.modifiers;

import com.pelvalia.core.model.Texture;

/**
 * Overrides one material of a node's model: colours, opacity, shininess, blending, lighting and
 * a texture, which arrives through onLoaded() once the renderable manager has loaded it.
 */
public class MaterialModifier implements Modifier {

    private final String materialId;
    private float[] diffuseColor;
    private float[] ambientColor;
    private float[] specularColor;
    private Float opacity;
    private Float shininess;
    private Boolean blending;
    private Boolean lighting;
    private Texture texture;
    private boolean released;

    public MaterialModifier(String materialId) {
        this.materialId = materialId;
    }

    public synchronized void setDiffuseColor(float r, float g, float b, float a) {
        diffuseColor = new float[] { r, g, b, a };
    }

    public synchronized void setAmbientColor(float r, float g, float b, float a) {
        ambientColor = new float[] { r, g, b, a };
    }

    public synchronized void setSpecularColor(float r, float g, float b, float a) {
        specularColor = new float[] { r, g, b, a };
    }

    public synchronized void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public synchronized void setShininess(float shininess) {
        this.shininess = shininess;
    }

    public synchronized void setBlending(boolean blending) {
        this.blending = blending;
    }

    public synchronized void setLighting(boolean lighting) {
        this.lighting = lighting;
    }

    /**
     * The texture loaded for this material; ignored once the modifier is released.
     */
    public synchronized void onLoaded(Texture texture) {
        if (!released) {
            this.texture = texture;
        }
    }

    /**
     * Lets go of the texture; the modifier is no longer used.
     */
    public synchronized void release() {
        released = true;
        texture = null;
    }

    /**
     * Called on pause: the texture stays cached with the manager and is bound again on next draw.
     */
    public synchronized void reset() {
    }
}
