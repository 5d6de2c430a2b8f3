package com.pelvalia.core.scenegraph;

import android.opengl.Matrix;

import com.pelvalia.core.scenegraph.drivers.AABBFitDriver;
import com.pelvalia.core.scenegraph.drivers.ConstantDriver;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.player.rendering.ARRenderer;
import com.pelvalia.player.scenegraph.JNINode;
import com.pelvalia.player.scenegraph.ReferenceImageNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Builds and clears the detachment (pop-out) of tracked images.
 */
public class SceneGraphUtils {

    /** Distance in front of the camera at which detached content settles. */
    private static final float DETACH_DISTANCE = 1.5f;

    /** How far behind its page a backdrop sits. */
    private static final float BACKDROP_OFFSET = 0.01f;

    private static final Map<ARRenderer, DetachmentResult> detachments = new WeakHashMap<ARRenderer, DetachmentResult>();

    private SceneGraphUtils() {
    }

    /**
     * Detaches the given reference images from tracking: under the renderer's root a detach node
     * (driven by the detachment's animation and its AABBFitDriver) gets, for each image in order,
     * a detached node laid out side by side (pages one unit high) with a backdrop node behind it,
     * and the image's children (its POI nodes) move under the detached node. A detachment
     * already active on the renderer is cleared first, its POI nodes back under their images.
     *
     * @param durationUs how long the content takes to move from the tracked pose, in microseconds
     * @param sensitivity see DetachmentAnimation.setSensitivity()
     */
    public static DetachmentResult createDetachment(ARRenderer renderer, long durationUs, float sensitivity,
            ReferenceImageNode[] images) {
        SceneGraph graph = renderer.getSceneGraph();
        DetachmentResult previous;
        synchronized (detachments) {
            previous = detachments.get(renderer);
        }
        if (previous != null) {
            List<JNINode> backdrops = Arrays.asList(previous.getBackdropNodes());
            for (ReferenceImageNode image : previous.getImages()) {
                JNINode old = previous.getDetachedNode(image.getKey());
                if (old != null) {
                    for (Node child : graph.getChildren(old)) {
                        if (!backdrops.contains(child)) {
                            graph.addNode(image, child);
                        }
                    }
                }
            }
        }
        clearDetachNode(renderer);

        float[] widths = new float[images.length];
        float total = 0.0f;
        for (int i = 0; i < images.length; i++) {
            widths[i] = SceneGraph.aspect(images[i]);
            total += widths[i];
        }

        float[] settled = new float[16];
        Matrix.setIdentityM(settled, 0);
        Matrix.translateM(settled, 0, 0.0f, 0.0f, -DETACH_DISTANCE);
        float[] tracked = images.length > 0 && graph.getParent(images[0]) != null && images[0].isEnabled()
                ? graph.getWorldMatrix(images[0]) : null;
        DetachmentAnimation animation = new DetachmentAnimation(tracked, settled, durationUs, sensitivity);
        AABBFitDriver driver = new AABBFitDriver();
        driver.setBounds(new float[] { -total / 2, -0.5f, 0.0f }, new float[] { total / 2, 0.5f, 0.0f });

        JNINode root = addNode(graph, renderer.getRootNode(), "detach", animation, driver);

        String[] keys = new String[images.length];
        JNINode[] detached = new JNINode[images.length];
        JNINode[] backdrops = new JNINode[images.length];
        float left = -total / 2;
        for (int i = 0; i < images.length; i++) {
            keys[i] = images[i].getKey();
            detached[i] = addNode(graph, root, "detached:" + keys[i],
                    translation(left + widths[i] / 2, 0.0f, 0.0f));
            left += widths[i];
            backdrops[i] = addNode(graph, detached[i], "detach-backdrop:" + keys[i],
                    translation(0.0f, 0.0f, -BACKDROP_OFFSET));

            for (Node child : graph.getChildren(images[i])) {
                graph.addNode(detached[i], child);
            }
        }

        DetachmentResult result = new DetachmentResult(root, images.clone(), keys, detached, backdrops, driver,
                animation);
        synchronized (detachments) {
            detachments.put(renderer, result);
        }
        return result;
    }

    /**
     * Removes the renderer's detach node and destroys the detached and backdrop nodes. POI nodes
     * still under a detached node are taken out of the scene with it (not destroyed).
     */
    public static void clearDetachNode(ARRenderer renderer) {
        DetachmentResult result;
        synchronized (detachments) {
            result = detachments.remove(renderer);
        }
        if (result == null) {
            return;
        }
        SceneGraph graph = renderer.getSceneGraph();
        graph.removeNode(result.getRoot());
        for (JNINode node : result.getBackdropNodes()) {
            node.destroy();
        }
        for (JNINode node : result.getDetachedNodes()) {
            for (Node child : graph.getChildren(node)) {
                graph.removeNode(child);
            }
            node.destroy();
        }
        result.getRoot().destroy();
    }

    /**
     * A new node under parent, with its label and drivers.
     */
    private static JNINode addNode(SceneGraph graph, JNINode parent, String label, Driver... drivers) {
        JNINode node = new JNINode();
        node.setLabel(label);
        node.setDrivers(drivers);
        graph.addNode(parent, node);
        return node;
    }

    /**
     * A driver that moves its node by x, y, z.
     */
    private static ConstantDriver translation(float x, float y, float z) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, x, y, z);
        ConstantDriver driver = new ConstantDriver();
        driver.setTransform(m);
        return driver;
    }
}
