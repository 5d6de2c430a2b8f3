package com.pelvalia.core.scenegraph.modifiers;

/**
 * The brightness a node's content is drawn with, 1 for full brightness.
 */
public class BrightnessModifier implements Modifier {

    private float brightness = 1.0f;

    public synchronized void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
