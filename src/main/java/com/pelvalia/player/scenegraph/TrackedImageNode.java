package com.pelvalia.player.scenegraph;

/**
 * A tracked QR code and the text it holds; tapping it opens the text.
 */
public class TrackedImageNode extends ReferenceImageNode {

    private final String text;

    public TrackedImageNode(String key, String text) {
        super(key, null);
        this.text = text;
        setLabel("qr:" + key);
    }

    public String getText() {
        return text;
    }

    public void setBrightness(float brightness) {
        brightnessModifier.setBrightness(brightness);
    }
}
