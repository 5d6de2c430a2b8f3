package com.pelvalia.player.scenegraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parent of the tracked QR code nodes, by key. destroy() destroys them all.
 */
public class TrackedImageRoot extends JNINode {

    private final Map<String, TrackedImageNode> nodes = new LinkedHashMap<String, TrackedImageNode>();

    public TrackedImageRoot() {
        setLabel("tracked-images");
    }

    /**
     * A node under an existing key replaces the previous entry.
     */
    public synchronized void addNode(TrackedImageNode node) {
        nodes.put(node.getKey(), node);
    }

    public synchronized TrackedImageNode getNode(String key) {
        return nodes.get(key);
    }

    public synchronized Collection getNodes() {
        return new ArrayList<TrackedImageNode>(nodes.values());
    }

    @Override
    public void destroy() {
        super.destroy();
        for (TrackedImageNode node : (Collection<TrackedImageNode>) getNodes()) {
            node.destroy();
        }
        synchronized (this) {
            nodes.clear();
        }
    }
}
