package com.pelvalia.core.model;

/**
 * A texture loaded for drawing (an image or animation frame); textures are cached by the
 * renderable manager and handed to the material modifiers that asked for them.
 */
public abstract class Texture {

    /**
     * Loads the texture's pixels; false when they could not be decoded.
     */
    public abstract boolean load();
}
