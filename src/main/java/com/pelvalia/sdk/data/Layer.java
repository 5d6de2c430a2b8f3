package com.pelvalia.sdk.data;

/**
 * A layer as the SDK's client sees it: an immutable, read-only copy.
 */
public final class Layer {
    private final String name;
    private final String title;
    private final String description;

    public Layer(String name, String title, String description) {
        this.name = name;
        this.title = title;
        this.description = description;
    }

    /** The name the layer's tracking keys are prefixed with. */
    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Layer[" + name + ", " + title + "]";
    }
}
