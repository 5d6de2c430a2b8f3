package com.pelvalia.sdk.data;

/**
 * A layer as the SDK's client sees it: an immutable, read-only copy.
 */
public final class Layer {
    private final String name;
    private final String title;

    public Layer(String name, String title, String description) {
        this.name = name;
        this.title = title;
    }

    /** The name the layer's tracking keys are prefixed with. */
    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
