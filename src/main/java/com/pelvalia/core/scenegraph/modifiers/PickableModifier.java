package com.pelvalia.core.scenegraph.modifiers;

/**
 * Whether picks (taps) can hit the node. Nodes are pickable by default.
 */
public class PickableModifier implements Modifier {

    private boolean pickable = true;

    public synchronized boolean isPickable() {
        return pickable;
    }

    public synchronized void setPickable(boolean pickable) {
        this.pickable = pickable;
    }
}
