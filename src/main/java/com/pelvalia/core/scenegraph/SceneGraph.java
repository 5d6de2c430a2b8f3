package com.pelvalia.core.scenegraph;

import android.opengl.Matrix;

import com.pelvalia.core.rendering.PickResult;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.core.scenegraph.modifiers.Modifier;
import com.pelvalia.core.scenegraph.modifiers.PickableModifier;
import com.pelvalia.player.scenegraph.PoiNode;
import com.pelvalia.player.scenegraph.ReferenceImageNode;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene's tree: which node hangs under which, the world matrices the nodes' drivers and
 * modifiers give (android.opengl.Matrix, column-major), which nodes are visible and which node a
 * pick hits. A node is visible when it and all its ancestors are enabled; a node without a parent
 * is a root. The renderer calls update() once a frame and pick() for touches.
 */
public class SceneGraph {

    private final Map<Node, Node> parents = new IdentityHashMap<Node, Node>();
    private final Map<Node, List<Node>> children = new IdentityHashMap<Node, List<Node>>();
    private final Map<Node, Boolean> visibility = new IdentityHashMap<Node, Boolean>();
    /** Nodes taken out with removeNode(): their subtrees are no longer part of the scene. */
    private final Map<Node, Boolean> removed = new IdentityHashMap<Node, Boolean>();

    /**
     * Adds child under parent; a child that already has a parent is moved.
     */
    public synchronized void addNode(Node parent, Node child) {
        if (parent == null || child == null) {
            return;
        }
        detach(child);
        removed.remove(child);
        parents.put(child, parent);
        childList(parent).add(child);
    }

    /**
     * Takes the node (with its subtree) out of its parent.
     */
    public void removeNode(Node node) {
        if (node == null) {
            return;
        }
        List<PoiNode> hidden = new ArrayList<PoiNode>();
        synchronized (this) {
            detach(node);
            removed.put(node, Boolean.TRUE);
            forgetVisibility(node, hidden);
        }
        for (PoiNode poiNode : hidden) {
            poiNode.visibilityChanged(false);
        }
    }

    public synchronized Node getParent(Node node) {
        return parents.get(node);
    }

    public synchronized List<Node> getChildren(Node node) {
        List<Node> list = children.get(node);
        return list == null ? new ArrayList<Node>() : new ArrayList<Node>(list);
    }

    /**
     * The nodes without a parent that have children, other than removed ones.
     */
    private synchronized List<Node> getRoots() {
        List<Node> roots = new ArrayList<Node>();
        for (Node node : children.keySet()) {
            if (!parents.containsKey(node) && !removed.containsKey(node)) {
                roots.add(node);
            }
        }
        return roots;
    }

    /**
     * The node's world matrix: its ancestors' and its own drivers and modifiers, root first.
     */
    public synchronized float[] getWorldMatrix(Node node) {
        List<Node> path = new ArrayList<Node>();
        for (Node n = node; n != null; n = parents.get(n)) {
            path.add(0, n);
        }
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        for (Node n : path) {
            applyLocal(n, m);
        }
        return m;
    }

    /**
     * The frame update: brings the visibility of every node up to date and runs the drivers of the
     * visible ones (which advances their animations). POI nodes hear when their visibility
     * changes, which lets them request their renderables the first time they show.
     */
    public void update() {
        Map<PoiNode, Boolean> changes = new IdentityHashMap<PoiNode, Boolean>();
        synchronized (this) {
            for (Node root : getRoots()) {
                float[] world = new float[16];
                Matrix.setIdentityM(world, 0);
                updateVisibility(root, true, world, changes);
            }
        }
        // Told outside the lock: a POI node that shows asks the renderable manager for its
        // renderables.
        for (Map.Entry<PoiNode, Boolean> change : changes.entrySet()) {
            change.getKey().visibilityChanged(change.getValue());
        }
    }

    /**
     * Finds the nearest visible, pickable node with a renderable under root that the point hits.
     * Each renderable is taken as a quad in its node's x/y plane, 1 high and centered, as wide as
     * its reference image's aspect ratio (1 for others).
     *
     * @param projection the projection matrix the subtree is drawn with
     * @param x the point's x in normalized device coordinates (-1..1, right positive)
     * @param y the point's y in normalized device coordinates (-1..1, up positive)
     * @return the hit, or null
     */
    public synchronized PickResult pick(Node root, float[] projection, float x, float y) {
        float[] parent = new float[16];
        Matrix.setIdentityM(parent, 0);
        if (root == null) {
            return null;
        }
        Node up = parents.get(root);
        if (up != null) {
            parent = getWorldMatrix(up);
        }
        PickResult[] best = new PickResult[1];
        pick(root, parent, projection, x, y, best);
        return best[0];
    }

    private void pick(Node node, float[] parentWorld, float[] projection, float x, float y, PickResult[] best) {
        if (!node.isEnabled()) {
            return;
        }
        float[] world = parentWorld.clone();
        applyLocal(node, world);

        if (node.getRenderable() != null && isPickable(node)) {
            PickResult hit = hitTest(node, world, projection, x, y);
            // Later nodes are drawn over earlier ones at the same depth.
            if (hit != null && (best[0] == null || hit.depth <= best[0].depth + 1e-4f)) {
                best[0] = hit;
            }
        }
        List<Node> list = children.get(node);
        if (list != null) {
            for (Node child : new ArrayList<Node>(list)) {
                pick(child, world, projection, x, y, best);
            }
        }
    }

    private static PickResult hitTest(Node node, float[] world, float[] projection, float x, float y) {
        float[] mvp = new float[16];
        Matrix.multiplyMM(mvp, 0, projection, 0, world, 0);
        float[] inverse = new float[16];
        if (!Matrix.invertM(inverse, 0, mvp, 0)) {
            return null;
        }
        float[] near = unproject(inverse, x, y, -1.0f);
        float[] far = unproject(inverse, x, y, 1.0f);
        if (near == null || far == null || far[2] == near[2]) {
            return null;
        }
        float t = -near[2] / (far[2] - near[2]);
        if (t < 0.0f || t > 1.0f) {
            return null;
        }
        float hx = near[0] + (far[0] - near[0]) * t;
        float hy = near[1] + (far[1] - near[1]) * t;
        float aspect = aspect(node);
        if (Math.abs(hx) > aspect / 2 || Math.abs(hy) > 0.5f) {
            return null;
        }
        float[] clip = new float[4];
        Matrix.multiplyMV(clip, 0, mvp, 0, new float[] { hx, hy, 0.0f, 1.0f }, 0);
        float depth = clip[3] != 0 ? clip[2] / clip[3] : 0.0f;
        return new PickResult(node, hx, hy, depth);
    }

    private static float[] unproject(float[] inverse, float x, float y, float z) {
        float[] v = new float[4];
        Matrix.multiplyMV(v, 0, inverse, 0, new float[] { x, y, z, 1.0f }, 0);
        if (v[3] == 0) {
            return null;
        }
        return new float[] { v[0] / v[3], v[1] / v[3], v[2] / v[3] };
    }

    /**
     * A node's width per unit of height: its reference image's aspect ratio, 1 for other nodes.
     */
    static float aspect(Node node) {
        if (node instanceof ReferenceImageNode) {
            float[] size = ((ReferenceImageNode) node).getTargetSize();
            if (size != null && size.length >= 2 && size[0] > 0 && size[1] > 0) {
                return size[0] / size[1];
            }
        }
        return 1.0f;
    }

    private static boolean isPickable(Node node) {
        Modifier[] modifiers = node.getModifiers();
        if (modifiers != null) {
            for (Modifier modifier : modifiers) {
                if (modifier instanceof PickableModifier && !((PickableModifier) modifier).isPickable()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void applyLocal(Node node, float[] m) {
        Driver[] drivers = node.getDrivers();
        if (drivers != null) {
            for (Driver driver : drivers) {
                if (driver != null) {
                    driver.applyTransform(m);
                }
            }
        }
        Modifier[] modifiers = node.getModifiers();
        if (modifiers != null) {
            for (Modifier modifier : modifiers) {
                if (modifier != null) {
                    modifier.applyTransform(m);
                }
            }
        }
    }

    private void updateVisibility(Node node, boolean parentVisible, float[] parentWorld, Map<PoiNode, Boolean> changes) {
        boolean visible = parentVisible && node.isEnabled();
        float[] world = parentWorld;
        if (visible) {
            world = parentWorld.clone();
            applyLocal(node, world);
            // A driver may have switched the node off (a POI whose delete animation ended).
            visible = node.isEnabled();
        }
        Boolean before = visibility.put(node, visible);
        if ((before == null && visible) || (before != null && before != visible)) {
            if (node instanceof PoiNode) {
                changes.put((PoiNode) node, visible);
            }
        }
        List<Node> list = children.get(node);
        if (list != null) {
            for (Node child : new ArrayList<Node>(list)) {
                updateVisibility(child, visible, world, changes);
            }
        }
    }

    private void forgetVisibility(Node node, List<PoiNode> hidden) {
        if (visibility.remove(node) == Boolean.TRUE && node instanceof PoiNode) {
            hidden.add((PoiNode) node);
        }
        List<Node> list = children.get(node);
        if (list != null) {
            for (Node child : list) {
                forgetVisibility(child, hidden);
            }
        }
    }

    private void detach(Node node) {
        Node parent = parents.remove(node);
        if (parent != null) {
            List<Node> siblings = children.get(parent);
            if (siblings != null) {
                siblings.remove(node);
            }
        }
    }

    private List<Node> childList(Node parent) {
        List<Node> list = children.get(parent);
        if (list == null) {
            list = new ArrayList<Node>();
            children.put(parent, list);
        }
        return list;
    }
}
