package com.pelvalia.core.scenegraph;

import com.pelvalia.core.scenegraph.drivers.AABBFitDriver;
import com.pelvalia.player.scenegraph.ReferenceImageNode;
import com.pelvalia.player.scenegraph.JNINode;

/**
 * What SceneGraphUtils.createDetachment() built: one detached node (showing the page, holding its
 * POIs) and one backdrop node per detached image, in the order of the images given, under a root
 * whose AABBFitDriver the gestures move.
 */
public class DetachmentResult {

    private final JNINode root;
    private final ReferenceImageNode[] images;
    private final String[] keys;
    private final JNINode[] detachedNodes;
    private final JNINode[] backdropNodes;
    private final AABBFitDriver driver;
    private final DetachmentAnimation animation;

    DetachmentResult(JNINode root, ReferenceImageNode[] images, String[] keys, JNINode[] detachedNodes,
            JNINode[] backdropNodes, AABBFitDriver driver, DetachmentAnimation animation) {
        this.root = root;
        this.images = images;
        this.keys = keys;
        this.detachedNodes = detachedNodes;
        this.backdropNodes = backdropNodes;
        this.driver = driver;
        this.animation = animation;
    }

    public JNINode getRoot() {
        return root;
    }

    /**
     * The detached images, in the order given; a later detachment puts their POI nodes back.
     */
    ReferenceImageNode[] getImages() {
        return images;
    }

    /**
     * The detached node of the image with the given scene key, null if it isn't detached.
     */
    public JNINode getDetachedNode(String key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != null && keys[i].equals(key)) {
                return detachedNodes[i];
            }
        }
        return null;
    }

    public JNINode[] getDetachedNodes() {
        return detachedNodes;
    }

    public JNINode[] getBackdropNodes() {
        return backdropNodes;
    }

    public AABBFitDriver getDriver() {
        return driver;
    }

    public DetachmentAnimation getAnimation() {
        return animation;
    }
}
