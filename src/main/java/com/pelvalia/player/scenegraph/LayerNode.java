/*
 * Indexes one layer's child nodes on the Java side: reference-image nodes and overlays by name,
 * POI nodes by id, and POI nodes also by their anchor target. addPoi and removePoi keep two anchor
 * indexes alongside poisById. One holds sets keyed by buildKey(imageId) for reference-image
 * anchors; the other holds sets keyed by the raw referenced id for POI anchors. A
 * GeoOrientationNode exists only when a tracker is passed in. destroy releases this node and then
 * every node held in the maps.
 */
package com.pelvalia.player.scenegraph;

import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.AnchorPoi;
import com.pelvalia.data.AnchorReferenceImage;
import com.pelvalia.data.POI;
import com.pelvalia.util.OrientationTracker;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LayerNode extends JNINode {

    private static final String TAG = LayerNode.class.getSimpleName();

    /**
     * These are raw maps; the accessors cast values back to ReferenceImageNode, GeoAnchorNode,
     * PoiNode or Set.
     */
    private Map nodesByName;
    private Map overlaysByName;
    private Map referenceImagePois;
    private Map poisById;
    private Map poisByAnchor;

    private String layerName;
    private GeoOrientationNode orientationNode;

    public LayerNode(String layerName, OrientationTracker orientationUpdater) {

        this.layerName = layerName;
        // Without a tracker, getOrientationNode returns null and destroy skips the orientation
        // node.
        if (orientationUpdater != null) {
            orientationNode = new GeoOrientationNode(orientationUpdater);
        }

        nodesByName = new HashMap();
        overlaysByName = new HashMap();
        poisById = new HashMap();
        referenceImagePois = new HashMap();
        poisByAnchor = new HashMap();

        setLabel("layer:" + layerName);
    }

    // Key to uniquely identify the resources with in a layer
    public String buildKey(String name) {
        // For example, layer "city" and name "logo" give "city_logo". The reference-image index is
        // keyed this way, so getReferenceImagePois needs a built key, not a bare image id.
        return layerName + "_" + name;
    }

    public void addNode(String nodeName, ReferenceImageNode node) {
        nodesByName.put(nodeName, node);
    }

    public ReferenceImageNode getNode(String nodeName) {
        return (ReferenceImageNode) nodesByName.get(nodeName);
    }

    public String getLayerName() {
        return layerName;
    }

    public void addOverlay(String name, GeoAnchorNode overlay) {
        overlaysByName.put(name, overlay);
    }

    public GeoAnchorNode getOverlay(String name) {
        return (GeoAnchorNode) overlaysByName.get(name);
    }

    public Collection getOverlays() {
        return overlaysByName.values();
    }

    public GeoAnchorNode removeOverlay(String name) {
        return (GeoAnchorNode) overlaysByName.remove(name);
    }

    public void addPoi(String poiId, PoiNode node) {
        // Adding under an existing id replaces only the poisById entry; the anchor sets are only
        // ever added to here.
        poisById.put(poiId, node);
        POI poi = node.getPoi();

        if (poi.anchor.getKind() == AnchorKind.REFERENCE_IMAGE) {
            final AnchorReferenceImage anchorReferenceImage = (AnchorReferenceImage) poi.anchor;
            final String imageId = anchorReferenceImage.getReferenceId();
            final String key = buildKey(imageId);

            // Sets are created lazily per key and are kept even after removePoi empties them.
            if (!referenceImagePois.containsKey(key)) {
                referenceImagePois.put(key, new HashSet<PoiNode>());
            }
            final Set poiNodes = (Set) referenceImagePois.get(key);
            // Locks on the set itself, so code iterating a set from getReferenceImagePois can
            // synchronize on the same object.
            synchronized (poiNodes) {
                poiNodes.add(node);
            }
        }

        if (poi.anchor.getKind() == AnchorKind.POI) {
            final AnchorPoi anchorPoi = (AnchorPoi) poi.anchor;
            final String anchorId = anchorPoi.getReferenceId();
            // This index uses the raw referenced POI id, without buildKey.
            if (!poisByAnchor.containsKey(anchorId)) {
                poisByAnchor.put(anchorId, new HashSet<PoiNode>());
            }
            
            final Set anchorNodes = (Set) poisByAnchor.get(anchorId);
            synchronized (anchorNodes) {
                anchorNodes.add(node);
            }
        }

    }

    public PoiNode getPoi(String poiId) {
        return (PoiNode) poisById.get(poiId);
    }

    public Collection getPois() {
        return poisById.values();
    }

    /**
     * The node is removed from poisById first; its POI's anchor kind then decides which index set
     * it leaves, and a missing set is skipped.
     */
    public PoiNode removePoi(String poiId) {
        PoiNode removedNode = ((PoiNode) poisById.remove(poiId));
        POI poi = removedNode.getPoi();

        if (poi.anchor.getKind() == AnchorKind.REFERENCE_IMAGE) {
            final AnchorReferenceImage anchorReferenceImage = (AnchorReferenceImage) poi.anchor;
            final String imageId = anchorReferenceImage.getReferenceId();
            final String key = buildKey(imageId);

            if (referenceImagePois.containsKey(key)) {
                ((Set) referenceImagePois.get(key)).remove(removedNode);
            }
        }

        if (poi.anchor.getKind() == AnchorKind.POI) {
            final AnchorPoi anchorPoi = (AnchorPoi) poi.anchor;
            final String anchorId = anchorPoi.getReferenceId();

            if (poisByAnchor.containsKey(anchorId)) {
                ((Set) poisByAnchor.get(anchorId)).remove(removedNode);
            }
        }

        return removedNode;
    }

    public GeoOrientationNode getOrientationNode() {
        return orientationNode;
    }

    /**
     * Returns null for a key that no POI was ever added under.
     */
    public Set getReferenceImagePois(String key) {
        return (Set) referenceImagePois.get(key);
    }

    public Set getPoisByAnchor(String key) {
        return (Set) poisByAnchor.get(key);
    }

    @Override
    public void destroy() {
        // The layer's own native node is released first, then the orientation node, POI nodes,
        // reference-image nodes and overlays. The maps keep their entries.
        super.destroy();
        if (orientationNode != null) {
            orientationNode.destroy();
        }
        Iterator iter;
        for (iter = poisById.values().iterator(); iter.hasNext();) {
            ((PoiNode) iter.next()).destroy();
        }
        for (iter = nodesByName.values().iterator(); iter.hasNext();) {
            ((ReferenceImageNode) iter.next()).destroy();
        }
        for (iter = overlaysByName.values().iterator(); iter.hasNext();) {
            ((GeoAnchorNode) iter.next()).destroy();
        }
    }

}
