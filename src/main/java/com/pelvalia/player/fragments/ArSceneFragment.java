/*
 * Builds and drives the augmented-reality scene for whichever layer controller is current. A
 * sticky ControllerEvent tears down the old layer node, radar and fallback node and builds new
 * ones, then registers for POI, selection and location callbacks. POI changes from the controller
 * become PoiNodes hung under geo anchors, parent POIs or reference-image nodes. Each tracker
 * update positions, fades and drops image and QR nodes by the time they were last seen, and
 * finishes deferred POI removals. Touches pick renderables, POIs or QR codes. A detachment mode
 * lifts detected images and their POIs free of tracking until it is released.
 */
package com.pelvalia.player.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.core.rendering.PickResult;
import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.scenegraph.DetachmentResult;
import com.pelvalia.core.scenegraph.SceneGraph;
import com.pelvalia.core.scenegraph.SceneGraphUtils;
import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.controllers.LayerUpdateListener;
import com.pelvalia.controllers.PoiSelectedListener;
import com.pelvalia.controllers.SelectionController;
import com.pelvalia.data.AnchorGeolocation;
import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.AnchorPoi;
import com.pelvalia.data.AnchorReferenceImage;
import com.pelvalia.data.GeoPOI;
import com.pelvalia.data.POI;
import com.pelvalia.data.ReferenceImage;
import com.pelvalia.data.cache.CacheKeys;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.localytics.Analytics;
import com.pelvalia.localytics.LocalyticsImageTracker;
import com.pelvalia.localytics.LocalyticsLayerTracker;
import com.pelvalia.localytics.LocalyticsSessionTracker;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.R;
import com.pelvalia.player.events.ControllerEvent;
import com.pelvalia.player.events.LayerPoiPair;
import com.pelvalia.player.events.LayerPoiSelection;
import com.pelvalia.player.events.NameEvent;
import com.pelvalia.player.events.TextEvent;
import com.pelvalia.player.geo.controller.GeoController;
import com.pelvalia.player.rendering.ImageTexture;
import com.pelvalia.player.rendering.RenderCallback;
import com.pelvalia.player.rendering.RenderableManager;
import com.pelvalia.player.rendering.SceneRenderListener;
import com.pelvalia.player.rendering.ViewportListener;
import com.pelvalia.player.scenegraph.GeoAnchorNode;
import com.pelvalia.player.scenegraph.JNINode;
import com.pelvalia.player.scenegraph.LayerNode;
import com.pelvalia.player.scenegraph.PoiNode;
import com.pelvalia.player.scenegraph.RadarNode;
import com.pelvalia.player.scenegraph.RenderableSceneNode;
import com.pelvalia.player.scenegraph.ReferenceImageNode;
import com.pelvalia.player.scenegraph.TrackedImageNode;
import com.pelvalia.player.scenegraph.TrackedImageRoot;
import com.pelvalia.player.vision.controller.ReferenceImageController;
import com.pelvalia.player.vision.qrcode.QRCodeController;
import com.pelvalia.RenderListener;
import com.pelvalia.tracking.LayarTrackingController;
import com.pelvalia.tracking.Tracker;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.DeviceQuirks;
import com.pelvalia.util.OrientationTracker;
import com.pelvalia.util.location.LocationCallback;
import com.pelvalia.util.location.LocationTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This fragment represents the AR scene: the POIs of the active layer,
 * tracked reference images and QR codes, and the radar.
 * 
 * POIs get turned into Renderables for rendering within the scene.
 * 
 * Interaction with the in-scene POIs is managed using the PoiSelectedListener.
 * Tracking events are passed on to the registered VisionCallbacks.
 */
public class ArSceneFragment extends ARFragment implements PoiSelectedListener, LayerUpdateListener, SceneRenderListener, ViewportListener, RenderListener, LocationCallback{
    private static final String TAG = ArSceneFragment.class.getSimpleName();
        
    /**
     * The set of listeners observing this fragment's scene for tracking events.
     */
    private Set listeners = new HashSet();
    
    /**
     * Only its top edge is read, to offset the radar vertically when a controller is set up.
     * Calling setVisibleRect later does not move a radar that already exists.
     */
    private Rect visibleRect = new Rect(0, 0, 0, 0);
    
    /** POI nodes that are attached while a reference image is detached */
    private Set detachedPois = new HashSet();
    
    /**
     * Created only on pre-Honeycomb devices. onStart registers it and onStop unregisters it, and
     * both skip it while it is null.
     */
    BroadcastReceiver redrawReceiver;
    /**
     * Id of the POI currently pressed. It is compared with == against poiNode.getPoi().id, so
     * press and release must come from the same String instance.
     */
    private String touchedPoiId;
    /**
     * Key of the QR node currently pressed. It is compared by reference in the same way as
     * touchedPoiId.
     */
    private String touchedImageKey;
    /**
     * Exists only on pre-Honeycomb devices, where it is added to the root view and left hidden.
     */
    View transparentView;
    
    /**
     * The POI currently selected.
     */
    private POI selectedPoi;
    
    /**
     * @return The POI currently selected.
     */
    public POI getSelectedPoi(){
        return selectedPoi;
    }

    /** Removed POIs that are kept in the scene until they can be taken out */
    private Set pendingPois = new HashSet();
    
    /**
     * Maps each scene key to the millisecond time the tracker last reported it. Entries leave when
     * their matrix is null, when they go unseen for more than 800 ms, or when a detachment is
     * released. A non-empty map means some image is currently detected.
     */
    private Map detectedImageTimes = new HashMap();
    /**
     * Last non-empty key array from the tracker. It survives frames with no detections, so
     * detachDetectedImages can fall back to it and getReferenceImages can read it during a
     * detachment.
     */
    private String [] lastDetectedKeys = null;
    
    /**
     * Session mode set when a detachment starts. releaseDetachment switches the mode back to "AR".
     */
    private final String DET = "DET";
    
    /**
     * Created in createTrackingController and returned as the tracker. It is kept here to tell QR
     * targets from reference images and to read QR text.
     */
    private LayarTrackingController layarTrackingController;
    
    /**
     * Gets the Layar tracking controller.
     */
    public LayarTrackingController getLayarTrackingController(){
        return layarTrackingController;
    }

    /** The controller of the active layer */
    private BasePoiController experienceController;
    
    /**
     * Handed to QRCodeController when a QR code is tapped. It stays null until setActionExecutor
     * is called.
     */
    private ActionExecutor actionExecutor; 
    
    /** The scene graph that actually renders/manages the scene */
    private SceneGraph sceneGraph;
    
    /**
     * Root node of the current layer. It indexes POI nodes by id, geo anchor overlays by POI id
     * and reference-image nodes by scene key. It is null whenever no controller is set, so most
     * methods check it first.
     */
    private LayerNode poiNodeIndex;
    
    /**
     * Parent of all QR code nodes. It exists only between setTrackingActive(true) and
     * setTrackingActive(false).
     */
    private TrackedImageRoot trackedImageRoot;
        
    /**
     * Shared orientation tracker: started in onResume, stopped in onPause, and passed to each
     * LayerNode and RadarNode.
     */
    private OrientationTracker sensorController;
    
    /**
     * The radar. It is created only when the new layer node has an orientation node, and it hangs
     * under the renderer's overlay node.
     */
    private RadarNode locationNode;
    
    private RenderableSceneNode fallbackNode;
    
    /**
     * These four detectors receive touch events only while a detachment is active; see onPick.
     */
    private ScaleGestureDetector scaleDetector;
    private com.almeros.android.multitouch.gesturedetectors.d dragDetector;
    private com.almeros.android.multitouch.gesturedetectors.b rotateDetector;
    private com.almeros.android.multitouch.gesturedetectors.f shoveDetector;
    /**
     * Told about reference images tracked and lost, and about the AR/DET mode switch.
     */
    private LocalyticsSessionTracker sessionTracker;
    
    
    /**
     * Built in onCreateView with the app image cache and the render context. onPause resets it,
     * and a controller change clears it and rebinds it to the new layer.
     */
    private RenderableManager renderableManager;
    
    /**
     * Registered as a scene listener in onCreate, so it gets the detection callbacks. The image
     * and session trackers are instead called directly from onTrackingUpdate.
     */
    private LocalyticsLayerTracker layerTracker;
    /**
     * Receives QR code tracked and lost calls.
     */
    private LocalyticsImageTracker imageTracker;
    
    /**
     * Remembered so a radar built for a later controller starts in this state.
     * setLocationNodeHidden changes the radar without touching this flag.
     */
    private boolean locationNodeEnabled = true;
    
    /**
     * Passed to enableTracking when a detachment starts, or at once if one is active.
     * releaseDetachment passes true regardless.
     */
    private boolean trackingLocked = false;

    /**
     * When false, or when an image has no name, detached nodes get a placeholder instead of the
     * image and backdrop.
     */
    private boolean detachBackdropEnabled = true;
    
    /**
     * Applied to new detachments only once detachConfigured is true; until then the
     * createDetachment defaults stay.
     */
    private boolean detachAnimated = true; 
    /**
     * Set by setDetachAnimated. It also controls whether detachSensitivity is re-applied to the
     * animation of each new detachment.
     */
    private boolean detachConfigured = false; 

    /**
     * Set to POI when a DOWN lands on a touch-capable renderable. While set, later events go to
     * that renderable and POI/QR selection is skipped. It is cleared on UP or on a pick that hits
     * nothing.
     */
    TouchTarget touchTarget = null;

    /** The overlay shown while a visual search runs; VisionFragment listens to it. */
    final SearchOverlay searchOverlay = new SearchOverlay();
    
    /**
     * Sets up the sensors, trackers and gesture detectors.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The parent's setup runs first, and getActivity() is used immediately afterwards.
    	super.onCreate(savedInstanceState);
        
        // The tracker is a shared instance obtained with the base context; this fragment starts
        // and stops it around resume and pause.
        this.sensorController = OrientationTracker.getInstance(getActivity().getBaseContext());
        this.layerTracker = new LocalyticsLayerTracker();
        // addSceneListener takes VisionCallback listeners, so the layer tracker hears detected,
        // lost and updated events through the notify methods.
        this.addSceneListener(layerTracker);
        this.imageTracker = new LocalyticsImageTracker();
        this.sessionTracker = new LocalyticsSessionTracker();
        
        // Only old devices get the redraw receiver, so the onStart/onStop registration is a no-op
        // elsewhere.
        if (DeviceQuirks.preHoneycomb)
            this.redrawReceiver = new RedrawReceiver(this);

        // The listener fields passed here are initialized at construction, before onCreate runs,
        // so they are non-null at this point.
        scaleDetector = new ScaleGestureDetector(getActivity(), scaleListener);
        dragDetector = new com.almeros.android.multitouch.gesturedetectors.d(getActivity(), dragListener);
        rotateDetector = new com.almeros.android.multitouch.gesturedetectors.b(getActivity(), rotateListener);
        shoveDetector = new com.almeros.android.multitouch.gesturedetectors.f(getActivity(), shoveListener);
        
    }
    
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The parent's view becomes the root that the pre-Honeycomb overlay is added to, hence the
        // ViewGroup cast.
        ViewGroup viewRoot = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        
        // On pre-Honeycomb devices a hidden transparent view is layered over the renderer.
        if (DeviceQuirks.preHoneycomb) {
            transparentView = new View(getActivity());
            transparentView.setBackgroundResource(android.R.color.transparent);
            
            transparentView.setVisibility(View.GONE);
            viewRoot.addView(transparentView);
        }
        
        // Every node add and remove in this class goes through this scene graph.
        sceneGraph = renderer.getSceneGraph();
        
        CacheKeys imageCache = AppContext.getInstance().getImageCache();
        // Renderables load through the app image cache and are built in the renderer's render
        // context.
        renderableManager = new RenderableManager(getActivity(), imageCache, renderer.getRenderContext());
        // The casts choose which listener interface each registration is for, since this class
        // implements both.
        renderer.addListener((ViewportListener) this);
        renderer.addListener((SceneRenderListener) this);
        
        // Default clip range
        renderer.setClipPlanes(0.04F, 20F);
                
        // The renderer is configured, but no layer content exists until a ControllerEvent arrives.
        return viewRoot;
    }
    
    @Override
    public void onPause() {
        // Unregistering before the parent pause stops controller events from reaching a paused
        // scene. resetRenderables then resets the manager, every POI, tracked image and detached
        // node.
        EventBusHolder.getEventBus().unregister(this);
        super.onPause();
        sensorController.stop();
        resetRenderables();
    }
    
    @Override
    public void onResume() {
        // Registration happens after the parent resume. Being sticky, it delivers the last
        // ControllerEvent straight away; onEvent ignores it when the controller has not changed.
        super.onResume();
        // Sticky: an AR view made after the layer's controller (back from the map) gets it too.
        EventBusHolder.getEventBus().registerSticky(this);
        sensorController.start();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Listens for the "com.pelvalia.redraw_ui" broadcast only while started.
        if (this.redrawReceiver != null)
            getActivity().registerReceiver(this.redrawReceiver, new IntentFilter("com.pelvalia.redraw_ui"));
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        // Mirrors onStart so the receiver is never left registered past onStop.
        if (this.redrawReceiver != null)
            getActivity().unregisterReceiver(this.redrawReceiver);
    }

    /**
     * Asks the tracker for the target size of the scene key and copies index 0 and 1 into the
     * image as width and height. It returns null unchanged when the controller has no image for
     * the key.
     */
    private ReferenceImage loadReferenceImage(ReferenceImageController controller, String sceneKey) {
        float[] targetSize = this.getTrackingController().getTargetSize(sceneKey);
        ReferenceImage referenceImage = controller.getReferenceImage(sceneKey);
        if (referenceImage != null) {
            referenceImage.setSize(targetSize[0], targetSize[1]);
        }
        return referenceImage;
    }
    
    /**
     * Creates the PoiNode and attaches it according to the anchor type: under a new geo anchor,
     * under its parent POI, or under a reference-image node, which may be detached. Afterwards it
     * attaches any already indexed POIs that are anchored to this one. The node is always indexed,
     * even when it cannot be attached yet.
     */
    private void addPoiNodes(final POI poi) {
        PoiNode poiNode = new PoiNode(poi, renderableManager);    
        // Label fitting follows labelsVisible, so nodes created after setLabelsVisible match the
        // existing ones.
        poiNode.setFitToBounds(labelsVisible);
        switch (poi.anchor.getType()) {
        case GEOLOCATION:

            // GPS POIs are added under a geo anchor node
            Location location = LocationTracker.getCurrentLocation();
            
            // Location may be null before the first fix; the anchor then keeps its start position
            // until onLocationFound moves it.
            AnchorGeolocation geoAnchor = (AnchorGeolocation)(poi.anchor);
            GeoAnchorNode geoNode = new GeoAnchorNode(geoAnchor);
            
            if (location != null)
                geoNode.updatePosition(location.getLatitude(), location.getLongitude(), 
                        (float)location.getAltitude());
            
            // Registering the anchor as an overlay lets onLocationFound move it and removal find
            // it. It sits under the orientation node, so it turns with the device.
            poiNodeIndex.addOverlay(poi.id, geoNode);
            sceneGraph.addNode(poiNodeIndex.getOrientationNode(), geoNode);
            
            // Add the poi
            poiNodeIndex.addPoi(poi.id, poiNode);
            sceneGraph.addNode(geoNode, poiNode);
            poiNode.scheduleRender();
            
            // Only POIs without altitude are plotted on the radar, using the anchor's latitude and
            // longitude.
            if (locationNode != null && !geoAnchor.hasAltitude()){
                Location pointLocation = new Location("poi");
                pointLocation.setLatitude(geoAnchor.getLatitude());
                pointLocation.setLongitude(geoAnchor.getLongitude());
                locationNode.getRadarRenderable().updatePointLocation(poi.id, pointLocation);
            }

            break;

        case POI:

            // A POI anchored to another POI is attached only when the parent POI is present.
            AnchorPoi poiAnchor = (AnchorPoi)poi.anchor;
            
            // The child is indexed before the parent lookup. If the parent is absent, the child
            // stays unattached until the parent's own addPoiNodes runs its tethered loop.
            poiNodeIndex.addPoi(poi.id, poiNode);
            
            PoiNode parentPoi = poiNodeIndex.getPoi(poiAnchor.getPoiId());
            if (parentPoi != null) {
                sceneGraph.addNode(parentPoi, poiNode);
                poiNode.scheduleRender();
            }
            
            break;
            
        case REFERENCE_IMAGE:
            // The scene key combines layer name and image id. For example, layer "museum" and
            // image "42" give "museum_42"; this is the key the tracker reports.
            AnchorReferenceImage refImageAnchor = (AnchorReferenceImage)poi.anchor;
            String sceneKey = toSceneKey(refImageAnchor.getImageId());
            // The first POI for an image creates its node under the layer node. Later POIs reuse
            // it, and every POI disables its detach button.
            ReferenceImageNode refImageNode = poiNodeIndex.getNode(sceneKey);
            
            // Is the reference image already added?
            if (refImageNode == null) {
                refImageNode = new ReferenceImageNode(sceneKey, ((ReferenceImageController)experienceController).getImageName(sceneKey));
                poiNodeIndex.addNode(sceneKey, refImageNode);           
                sceneGraph.addNode(poiNodeIndex, refImageNode);
            }
            
            // disable the detach button
            refImageNode.setDetachButtonEnabled(false);
        
            // If we're currently detaching an image that this poi is associated with,
            // then this POI is added to the detached node.
            // Otherwise, it's added to the reference image node.
            
            JNINode node = null;
            // While a detachment is active, a POI of a detached image goes under the detached copy
            // and is remembered in detachedPois so releaseDetachment can move it back.
            if (detachment != null)
                node = detachment.getDetachedNode(sceneKey);
            
            boolean isDetached = false;
            
            if (node != null) {
                isDetached = true;
            }
            else {
                node = refImageNode;
            }

            // Indexed under the POI id no matter which parent it went to.
            poiNodeIndex.addPoi(poi.id, poiNode);
            sceneGraph.addNode(node, poiNode);
            
            if (isDetached) {
                detachedPois.add(poiNode);
            }
            
            // Rendering is scheduled only when the image is currently detected or detached;
            // otherwise nothing is scheduled here.
            if (detectedImageTimes.containsKey(sceneKey) || isDetached) {             
                poiNode.scheduleRender();
            }
                        
            break;
        }
            
            
        // Attach any tethered children
        Set tethered = poiNodeIndex.getPoisByAnchor(poi.id);
        // Children found by anchor id, such as POIs added before this parent arrived, are attached
        // here. The parent is scheduled to render once per child.
        if (tethered != null) {
            for (Iterator tethIt = tethered.iterator(); tethIt.hasNext();) {
                PoiNode tethNode = (PoiNode)tethIt.next();
                sceneGraph.addNode(poiNode, tethNode);
                poiNode.scheduleRender();
            }
        }        
    }

    /**
     * Removes the scene graph nodes of a poi.
     * 
     * @param poi
     */
    private void removePoiNodes(final POI poi) {
        // Detach any child POIs
        Set tethered = poiNodeIndex.getPoisByAnchor(poi.id);
        // Child POIs are only taken out of the graph and stay indexed, so re-adding the parent
        // reattaches them through addPoiNodes.
        if (tethered != null) {
            for (Iterator tethIt = tethered.iterator(); tethIt.hasNext();) {
                PoiNode tethNode = (PoiNode)tethIt.next();
                sceneGraph.removeNode(tethNode);
            }
        }
        
        // removePoi returns null when the id was not indexed; the detach and destroy steps are
        // then skipped.
        PoiNode removedNode = this.poiNodeIndex.removePoi(poi.id);
        
        if (removedNode != null) {
            // Dropped from detachedPois so releaseDetachment does not re-add a destroyed node.
            this.detachedPois.remove(removedNode);
            
            sceneGraph.removeNode(removedNode);
            removedNode.destroy();
        }

        // type 3 is a geolocated POI
        if (poi.type == 3) {
            // The geo anchor overlay is unregistered for type 3 POIs, and the radar point is
            // removed.
            GeoAnchorNode geoNode = poiNodeIndex.removeOverlay(poi.id);
            if (removedNode != null) {
                sceneGraph.removeNode(geoNode);
            }
            
            // remove it from the radar
            if (locationNode != null)
                locationNode.getRadarRenderable().removePoint(poi.id);
        }
    }
    
    /**
     * Prefixes the id with the layer name and "_", e.g. "museum" and "42" give "museum_42". Before
     * any layer node exists the id is returned unchanged.
     */
    public String toSceneKey(String id) {
        if (poiNodeIndex != null)
            return poiNodeIndex.getLayerName() + "_" + id;
        else
            return id;
    }

    @Override
    public void onRadiusChanged(Layer20 layer, int radius) {
    }
    
    /*
     * Handles added, updated and removed POIs. Removed POIs stay in the
     * scene until they report that they can be removed.
     */
    @Override
    public void onPoisUpdated(Layer20 layer, List addedPois, 
            List updatedPois, List removedPois) {     
        
        // Added POIs are attached first, so any updated POI anchored to them can find its parent.
        for (Iterator addIt = addedPois.iterator(); addIt.hasNext();) {
            POI addedPoi = (POI)addIt.next();
            addPoiNodes(addedPoi);
        }

        // Each updated POI ends in one of three ways: updated in place, rebuilt, or added because
        // no node existed for it.
        for (Iterator updIt = updatedPois.iterator(); updIt.hasNext();) {

            POI updatePoi = (POI)updIt.next();
            // A null result means the POI was never added, and it is handled as an addition below.
            PoiNode updateNode = poiNodeIndex.getPoi(updatePoi.id); 

            if (updateNode != null) {
                
                // If the node cannot take the update, remove it and add the POI again.
                if (updateNode.updatePoi(updatePoi, false) == false) {
                    
                    // Detach any child POIs prior to deleting the root
                    Set tethered = poiNodeIndex.getPoisByAnchor(updatePoi.id);
                    // The same teardown as removePoiNodes, but children stay indexed so
                    // addPoiNodes below reattaches them to the new node.
                    if (tethered != null) {
                        for (Iterator tethIt = tethered.iterator(); tethIt.hasNext();) {
                            PoiNode tethNode = (PoiNode)tethIt.next();
                            sceneGraph.removeNode(tethNode);
                        }
                    }
                    
                    poiNodeIndex.removePoi(updatePoi.id);
                    sceneGraph.removeNode(updateNode);
                    updateNode.destroy();

                    // type 3 is a geolocated POI
                    if (updatePoi.type == 3) {
                        GeoAnchorNode geoNode = poiNodeIndex.removeOverlay(updatePoi.id);
                        if (updateNode != null) {
                            sceneGraph.removeNode(geoNode);
                        }
                    }
                    
                    // The rebuilt node picks up the new anchor type, parent and geo anchor.
                    addPoiNodes(updatePoi);
                }
                
                // if it's geolocation anchored, we still need to update the
                // underlying anchor node
                else if (updatePoi.anchor.getType() == AnchorKind.GEOLOCATION) {
                    // An in-place update leaves the anchor node alone, so a geo anchor's
                    // coordinates are replaced here.
                    GeoAnchorNode geoNode =
                            poiNodeIndex.getOverlay(updatePoi.id);
                    
                    if (updateNode != null)
                        geoNode.setAnchor((AnchorGeolocation)updatePoi.anchor);
                }
            }

            else {
                // An update for an id with no node is treated as an addition.
                addPoiNodes(updatePoi);
            }
            
            
            // update the radar coordinates
            if (updatePoi.type == 3 && locationNode != null) {
                // Radar coordinates come from the GeoPOI fields; only POIs without altitude are
                // plotted, matching addPoiNodes.
                if (!((AnchorGeolocation)updatePoi.anchor).hasAltitude()) {
                    GeoPOI geoPoi = (GeoPOI)updatePoi;
                    Location pointLocation = new Location("poi");
                    pointLocation.setLatitude(geoPoi.latitude);
                    pointLocation.setLongitude(geoPoi.longitude);
                    locationNode.getRadarRenderable().updatePointLocation(updatePoi.id, pointLocation);
                }
            }
        }
            
        // Mark all removed pois and delete them once they can be removed. 
        for (Iterator delIt = removedPois.iterator(); delIt.hasNext();) {
            POI delPoi = (POI)delIt.next();
            
            // Animation state 2 is set on each removed POI. A POI whose animation already reports
            // finished is removed now; the rest wait in pendingPois until onTrackingUpdate finds
            // them finished.
            delPoi.animationState.setState(2);
                
            if (delPoi.animationState.isFinished())
                removePoiNodes(delPoi);
            else
                pendingPois.add(delPoi);
        }
        
        // After each batch the fallback node switches from the default renderable set in onEvent
        // to the manager's fallback renderable.
        fallbackNode.setRenderable(renderableManager.getFallbackRenderable());
        
        // refresh active images
        if (experienceController != null && experienceController instanceof ReferenceImageController) {
            ReferenceImageController refImageController = ((ReferenceImageController)experienceController);
            for (Iterator refIt = detectedImageTimes.keySet().iterator(); refIt.hasNext();) {
                String detectKey = (String)refIt.next();
                refImageController.refreshReferenceImage(detectKey);
            }
        }
        
        // Listeners hear onSceneUpdated after all three lists are applied.
        notifyListenersUpdated();
    }
    
    /**
     * Passes the picked POI, or no POI, to the selection controller.
     * 
     * @param result The pick result
     */
    @Override
    public void onPickResult(PickResult result) {
        // A hit on a PoiNode selects its POI. A miss or any other node clears the selection, with
        // the same false flag in both cases.
        if (result != null && result.node instanceof PoiNode){
            PoiNode poiNode = (PoiNode) result.node;
            
            SelectionController sc = experienceController.getSelectionController();
            if(sc != null){
                sc.setSelectedPoi(poiNode.getPoi(), false);                
            }
        }
        else {
            SelectionController sc = experienceController.getSelectionController();
            if(sc != null){
                sc.setSelectedPoi(null, false);                
            }
        }
    }
    
    /**
     * The selection listener callback. Applies the focus/unfocus behavior
     * to the nodes of the deselected and selected POIs and updates the radar.
     */
    @Override
    public void onPoiSelected(POI poi, boolean selected) {
        // No layer node means no nodes to focus, so selection changes are ignored until a
        // controller exists.
        if(poiNodeIndex == null){
            return;
        }
        
        // The POI is compared by reference; selecting the current POI again does nothing and posts
        // no event.
        if (poi != selectedPoi){
            if(selectedPoi != null){
                PoiNode poiNode = poiNodeIndex.getPoi(selectedPoi.id);
                if(poiNode != null){
                    poiNode.handleUnFocus();                    
                }
            }
            
            if(poi != null){
                PoiNode poiNode = poiNodeIndex.getPoi(poi.id);
                if(poiNode != null){
                    poiNode.handleFocus();                    
                }
            }
            
            if (locationNode != null) {
                // Only geolocated (type 3) POIs have a radar point to focus; any other selection,
                // or null, hides the focus marker.
                if (poi != null && (poi.type == 3)) {
                    locationNode.getRadarRenderable().focusPoint(poi.id);
                    locationNode.getRadarRenderable().showFocusedPoint(true);
                }
                else {
                    locationNode.getRadarRenderable().showFocusedPoint(false);
                }    
            }
            
            selectedPoi = poi;
            
            // Posted after selectedPoi is updated, so a subscriber calling getSelectedPoi sees the
            // new value.
            EventBusHolder.getEventBus().post(new LayerPoiPair(experienceController.getLayer(), poi));
        }
    }

    /**
     * Add a listener to be notified on tracking events
     *  
     * @param listener The listener that wants to hear about vision events
     */
    public void addSceneListener(VisionCallback listener) {
        // Listeners live in a HashSet, so a second add of the same listener is ignored and
        // notification order is not fixed.
        listeners.add(listener);
    }
    
    @Override
    public void onRender(final RenderCallback callback) {
        // Forwards render requests from nodes and renderables to the renderer along with their
        // callback.
        renderer.requestRender(callback);                
    }
    
    public void setActionExecutor(ActionExecutor executor){
        actionExecutor = executor;
    }
    
    /**
     * The first pass records every reported key with the current time. A key seen for the first
     * time is announced as a QR code or a reference image, and may get a node. The second pass
     * walks every remembered key, positions or fades its node, and drops keys whose matrix is null
     * or which are stale. Finally it finishes the pending POI removals.
     */
    @Override
    public void onTrackingUpdate(Tracker tracker, final String[] sceneKeys) {   
        final long now = System.currentTimeMillis();
        
        // An empty update keeps the previous keys, so detachment can still use the last images
        // seen.
        if (sceneKeys.length > 0)
            this.lastDetectedKeys = sceneKeys;
        
        // Disabled on every update; the second pass re-enables it only if some image falls back to
        // it.
        if (fallbackNode != null)
            fallbackNode.setEnabled(false);
        
        // The last time each key was seen is used to fade out and drop lost targets.
        synchronized (detectedImageTimes) {
            for (String key : sceneKeys) {
                
                // Only a key not yet in the map triggers the detected or tracked callbacks, so
                // each sighting is announced once until the key is dropped.
                if (!detectedImageTimes.containsKey(key)) {
                    
                    detectedImageTimes.put(key, now);

                    if (layarTrackingController.isQrCodeTarget(key)) {
                        notifyImageTracked(key, layarTrackingController.readQrCode(key));
                    }
                    else {                
                        notifyImageDetected(key);
                        
                        if (experienceController != null && experienceController instanceof ReferenceImageController)
                            ((ReferenceImageController)experienceController).refreshReferenceImage(key);
                        
                        // A node is made for a newly detected image that has none. Its detach
                        // button is enabled only when no POIs are anchored to the image and the
                        // controller reports it inactive. For example, an image with two POIs gets
                        // the button disabled.
                        if (poiNodeIndex != null && poiNodeIndex.getNode(key) == null) {
                            ReferenceImageNode node = new ReferenceImageNode(key, ((ReferenceImageController)experienceController).getImageName(key));
                            
                            boolean imageActive = ((ReferenceImageController)experienceController).isReferenceImageActive(key);
                            
                            // Enable the detach button only if the image has no POIs and is not active
                            Set referenceImagePois = poiNodeIndex.getReferenceImagePois(key);
                            node.setDetachButtonEnabled(!((referenceImagePois != null && referenceImagePois.size() > 0) || imageActive));
                            
                            sceneGraph.addNode(poiNodeIndex, node);
                            poiNodeIndex.addNode(key, node);
                        }
                    }
                }
                
                // Every reported key gets the same timestamp, which resets its fade in the second
                // pass.
                detectedImageTimes.put(key, now);
            }
            
            // This pass also covers keys missing from this update, which is how their fade-out and
            // removal happen.
            Iterator<String> keyIt = detectedImageTimes.keySet().iterator();
            while(keyIt.hasNext()) {
                
                String imgKey = keyIt.next();
                
                ReferenceImageNode refImageNode = null;
                
                // QR keys are handled only while trackedImageRoot exists. A node is created the
                // first time the QR text reads as non-null; until then refImageNode stays null and
                // nothing is positioned.
                if (trackedImageRoot != null && layarTrackingController.isQrCodeTarget(imgKey)) {
                    refImageNode = trackedImageRoot.getNode(imgKey);
                    if (refImageNode == null) {
                        String text = layarTrackingController.readQrCode(imgKey);
                        if (text != null) {
                            TrackedImageNode addedNode = new TrackedImageNode(imgKey,
                                    layarTrackingController.readQrCode(imgKey));
                            refImageNode = addedNode;
                            renderableManager.attachRenderable(addedNode);
                            
                            sceneGraph.addNode(trackedImageRoot, refImageNode);
                            trackedImageRoot.addNode(addedNode);

                            Analytics.logQrCodeDetected(imgKey, text);
                            EventBusHolder.getEventBus().post(new NameEvent(text));
                        }
                    }
                    
                    imageTracker.onImageTracked(imgKey, (TrackedImageNode) refImageNode);
                }
                else if (poiNodeIndex != null) {
                    // A reference image without a live node is drawn with the shared fallback node
                    // instead.
                    refImageNode = poiNodeIndex.getNode(imgKey);
                    
                    // If the reference image node is missing or removed, use the fallback
                    if (refImageNode == null || refImageNode.isRemoved()) {
                        refImageNode = fallbackNode;
                    }
                    
                    sessionTracker.onImageTracked(imgKey, poiNodeIndex.getReferenceImagePois(imgKey));
                }
                
                // A null matrix means the tracker has no pose for the key, so it is dropped and
                // reported lost at once, without fading.
                float[] modelViewMatrix = tracker.getModelViewMatrix(imgKey);
                
                if (modelViewMatrix == null) {
                    
                    // Removing through the iterator keeps the ongoing walk over the map valid.
                    keyIt.remove();
                    
                    if (layarTrackingController.isQrCodeTarget(imgKey)) {
                        notifyImageUntracked(imgKey, layarTrackingController.readQrCode(imgKey));
                        imageTracker.onImageLost(imgKey);
                    }
                    else {
                        notifyImageLost(imgKey);
                        sessionTracker.onImageLost(imgKey);
                    }
                    
                    continue;
                }  
                             
                // Keys in this update get an elapsed time of 0. Others count from their last
                // sighting.
                long timeElapsed = now - (Long) detectedImageTimes.get(imgKey);

                // After 800 ms unseen the node is disabled and the key dropped; it must be
                // detected again to come back.
                if (timeElapsed > 800) {
                    
                    keyIt.remove();
                    
                    Log.d(TAG, "refImageNode = " + refImageNode);
                    Log.d(TAG, "elapsed = " + timeElapsed);

                    if (refImageNode != null)
                        refImageNode.setEnabled(false);
                    
                    if (layarTrackingController.isQrCodeTarget(imgKey)) {
                        notifyImageUntracked(imgKey, layarTrackingController.readQrCode(imgKey));
                        imageTracker.onImageLost(imgKey);
                    }
                    else {
                        notifyImageLost(imgKey);
                        sessionTracker.onImageLost(imgKey);
                    }
                    
                    continue;
                }

                float opacity = 1.0f;
                if (timeElapsed > 400) {
                    // Opacity falls linearly from 1 at 400 ms to 0 at 800 ms. For example, 600 ms
                    // gives 1 - 200/400 = 0.5.
                    opacity = 1.0f - ((timeElapsed - 400) / 400f);
                }
                
                // The node is enabled and given this frame's target size, pose and fade.
                if (refImageNode != null) {
                    refImageNode.setEnabled(true);
                    refImageNode.setTargetSize(tracker.getTargetSize(imgKey));
                    refImageNode.setModelViewMatrix(modelViewMatrix);
                    refImageNode.setOpacity(opacity);
                }
            }
            
            // Removed POIs whose exit animation has ended are taken out here. Until a tracking
            // update arrives they stay in the scene.
            Iterator<POI> rmPois = this.pendingPois.iterator();
            
            while (rmPois.hasNext()) {
                POI removePoi = rmPois.next();
                
                if (removePoi.animationState.isFinished()) {
                    this.removePoiNodes(removePoi);
                    rmPois.remove();
                }
            }
            
        }
    }


    /**
     * Notifies listeners that a QR code was found.
     * 
     * @param imageKey
     */
    public void notifyImageTracked(String imageKey, String qrText) {
        // Each listener receives the QR key and its decoded text.
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()) {
            ((VisionCallback)iterator.next()).onImageTracked(imageKey, qrText);
        }
    }
    
    /**
     * Notifies listeners that a QR code is no longer visible.
     * 
     * @param imageKey
     */
    public void notifyImageUntracked(String imageKey, String qrText) {
        // Sent when a QR key is dropped, either through a null matrix or after 800 ms unseen.
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()) {
            ((VisionCallback)iterator.next()).onImageUntracked(imageKey, qrText);
        }
    }

    /**
     * A thin wrapper around the renderer's enable state.
     * 
     * @param enabled
     */
    public void setRenderingEnabled(boolean enabled) {
        // Does nothing before the renderer exists.
        if(renderer != null){
            renderer.setEnabled(enabled);            
        }
    }
    
    /**
     * Used for setting the brightness of the pressed poi
     * 
     * @param poiId
     */
    public void setTouchedPoiId(String poiId) {
        
        // note that touchedPoiId may be null, which is why we use pointer equality.
        
        if (touchedPoiId != poiId) {
            
            // The previously pressed POI gets full brightness back.
            if (touchedPoiId != null) {
                PoiNode poi = this.poiNodeIndex.getPoi(touchedPoiId);
                if (poi != null)
                    poi.setBrightness(1f);
            }
            
            // Only POIs with at least one action dim to 0.5 when pressed; a POI with no actions
            // gives no press feedback.
            if (poiId != null) {
                PoiNode poi = poiNodeIndex.getPoi(poiId);
                if (poi != null && poi.getPoi().actions != null && poi.getPoi().actions.length > 0)
                    poi.setBrightness(0.5f);
            }
            
            touchedPoiId = poiId;
        }
    }
    
    /**
     * Works like setTouchedPoiId but for QR nodes, looked up in trackedImageRoot by key. Any
     * pressed QR node dims regardless of its content.
     */
    public void setTouchedImageKey(String imageKey) {
        // dim the touched tracked image node
        
        if (touchedImageKey != imageKey){
            
            if(touchedImageKey != null && trackedImageRoot != null){
                TrackedImageNode imgNode = trackedImageRoot.getNode(touchedImageKey);
                if(imgNode != null){
                    // reset to full brightness
                    imgNode.setBrightness(1f);
                }
            }
            
            if(imageKey != null){
                TrackedImageNode imgNode = trackedImageRoot.getNode(imageKey);
                if(imgNode != null){
                    imgNode.setBrightness(0.5f);
                }
            }
            
            touchedImageKey = imageKey;
        }
    }
    
    /**
     * Handles a touch on the scene: touch-enabled renderables first, then
     * taps on POIs and tracked QR codes. Gestures are only handled while detached.
     * 
     * @param touchEvent
     * @param result
     * 
     * @return always true
     */
    @Override
    protected boolean onPick(MotionEvent touchEvent, PickResult result) {
        
        // A touch that hits nothing clears both press states and releases a renderable that held
        // the touch.
        if (result == null) {
            setTouchedPoiId(null);
            setTouchedImageKey(null);
            
            if (touchTarget == TouchTarget.POI)
                touchTarget = null;
        }
        else if(result.node instanceof JNINode){
            JNINode jniNode = (JNINode)result.node;
            Renderable r = jniNode.getRenderable();
            // Only renderables that support touch can claim it, and only on a DOWN while no target
            // is held. After that every event goes to the renderable until UP.
            if(r.isTouchSupported()){        
                // ACTION_MASK strips the pointer index bits so multi-touch events compare as plain
                // actions.
                if (touchTarget == null && (touchEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    touchTarget = TouchTarget.POI;
                }
                
                if (touchTarget == TouchTarget.POI) {
                    r.handleTouch(touchEvent, result);
                    
                    // touch is done
                    if((touchEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                        touchTarget = null;
                }
            }
        }

        // While a renderable holds the touch, POI and QR selection below is skipped.
        boolean poiHandled = touchTarget != null;
        
        // Gestures are fed the raw event during a detachment whatever was picked, so a pinch over
        // a POI still reaches the detectors.
        if (isDetachmentActive()) {
            scaleDetector.onTouchEvent(touchEvent);
            dragDetector.a(touchEvent);
            shoveDetector.a(touchEvent);
            rotateDetector.a(touchEvent);
        }
        
        // don't perform POI or tracked image selection handling if a renderable already handled it
        if (!poiHandled && result != null) {
                            
            // A POI click needs DOWN and UP on the same POI. DOWN records and dims it; UP on the
            // same id runs the node's click, posts LayerPoiSelection and selects it in the
            // controller.
            if (result.node instanceof PoiNode) {
                final PoiNode poiNode = (PoiNode)result.node;
                
                switch(touchEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    setTouchedPoiId(poiNode.getPoi().id);
                    break;
                case MotionEvent.ACTION_UP:
                    // Both ids come from getPoi().id, so == holds when the same POI instance is
                    // pressed and released.
                    if (touchedPoiId == poiNode.getPoi().id) { // released on the same poi
                        poiNode.handleClick();

                        EventBusHolder.getEventBus().post(new LayerPoiSelection(this.experienceController.getLayer(), poiNode.getPoi()));

                        experienceController.selectPoi(poiNode.getPoi());
                    }
                    setTouchedPoiId(null);
                    break;
                }
                return true;
            }
            
            // respond to the tracked image click on the up touch event
            
            else if(result.node instanceof TrackedImageNode) {
                // A QR tap runs on UP over the node pressed on DOWN. Analytics and the TextEvent
                // follow only when QRCodeController reports the code handled.
                final TrackedImageNode imgNode = (TrackedImageNode)result.node;
                
                switch(touchEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    setTouchedImageKey(imgNode.getKey());
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchedImageKey == imgNode.getKey()) {

                        boolean handled = QRCodeController.handleCode(getActivity(), actionExecutor, imgNode.getText());
                        
                        if (handled) {
                            Analytics.logQrCodeOpened(imgNode.getKey(), imgNode.getText());
                            EventBusHolder.getEventBus().post(new TextEvent(imgNode.getText()));
                        }
                    }
                    setTouchedImageKey(null);
                    break;
                }
                return true;
            }
        }
        
        // Reached when a renderable handled the touch, nothing was hit, or another node type was
        // hit; press highlighting is cleared in each case.
        setTouchedPoiId(null);
        setTouchedImageKey(null);
                    
        return true;
    }

    /**
     * Sent once per reference-image key when it first appears in a tracking update.
     */
    public void notifyImageDetected(String imageKey) {
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()) {
            ((VisionCallback)iterator.next()).onImageDetected(imageKey);
        }
    }
    
    /**
     * Sent when a reference-image key is dropped for a null matrix or staleness.
     */
    public void notifyImageLost(String imageKey) {
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext()) {
            ((VisionCallback)iterator.next()).onImageLost(imageKey);
        }
    }

    /**
     * Called at the end of onPoisUpdated.
     */
    public void notifyListenersUpdated(){
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((VisionCallback) iterator.next()).onSceneUpdated();
        }
    }
    
    /**
     * The QR root is created lazily under the renderer root. Turning tracking off removes and
     * destroys it with all its QR nodes, so the next activation starts empty.
     */
    public void setTrackingActive(boolean active) {
        if (active && trackedImageRoot == null) {
            trackedImageRoot = new TrackedImageRoot();
            sceneGraph.addNode(renderer.getRootNode(), trackedImageRoot);
        }
                
        if (layarTrackingController != null)
            layarTrackingController.setQrTrackingActive(active);

        
        // Remove any existing tracking content
        if (!active && trackedImageRoot != null) {
            
            sceneGraph.removeNode(trackedImageRoot);
            trackedImageRoot.destroy();
            trackedImageRoot = null;
        }
    }
    
    /**
     * Stores the flag for future radars and applies it to the current one.
     */
    public void setLocationNodeEnabled(boolean enabled) {
        locationNodeEnabled = enabled;
        if (locationNode != null)
            locationNode.setEnabled(enabled);
    }
    
    /**
     * Changes only the current radar; a radar built for the next controller uses
     * locationNodeEnabled again.
     */
    public void setLocationNodeHidden(boolean hide) {
        if (locationNode != null)
            locationNode.setEnabled(!hide);
    }

    @Override
    protected Tracker createTrackingController() {
        // The controller is kept in a field as well as returned, because QR checks and tracking
        // enable calls go through it directly.
        layarTrackingController = new LayarTrackingController();
        
        layarTrackingController.setCameraDelayRange(50, 300);
        
        return layarTrackingController;
    }

    public void setVisibleRect(Rect rect) {
        // The values are copied, so later changes to the caller's Rect have no effect here.
        this.visibleRect.set(rect);
    }
    
    /**
     * Updates the geo anchors and the radar with the new location.
     */
    @Override
    public void onLocationFound(Location location) {
        // Every geo anchor is recomputed from the new device position, and the radar gets the same
        // location.
        if (poiNodeIndex != null) {
            Iterator<GeoAnchorNode> iterator = poiNodeIndex.getOverlays().iterator();
            while(iterator.hasNext()) {
                GeoAnchorNode geoAnchor = iterator.next();
                geoAnchor.updatePosition(location.getLatitude(), location.getLongitude(), (float)location.getAltitude());
            }
        }
        if (locationNode != null)
            locationNode.getRadarRenderable().updateDeviceLocation(location);
    }
    
    /**
     * Called from onPause. Only the nodes still in the scene at that moment are covered.
     */
    public void resetRenderables() {
        
        renderableManager.reset();
        
        // reset the pois and their children
        if (poiNodeIndex != null) {
            // Each POI node resets its own renderables and those of its children.
            for (PoiNode poi : (Collection<PoiNode>) poiNodeIndex.getPois()) {
                poi.resetRenderables();
            }
        }
        
        if (trackedImageRoot != null) {
            for (TrackedImageNode trackedNode : (Collection<TrackedImageNode>) trackedImageRoot.getNodes()) {
                trackedNode.resetRenderables();
            }   
        }
        
        // Reset any detachment
        if (detachment != null) {
            // Detached and backdrop arrays may hold null slots, so each node and renderable is
            // checked.
            for (JNINode node : detachment.getDetachedNodes()) {
                if (node != null) {
                    Renderable r = node.getRenderable();
                    if (r != null)
                        r.reset();
                }
            }
            for (JNINode node : detachment.getBackdropNodes()) {
                if (node != null) {
                    Renderable r = node.getRenderable();
                    if (r != null)
                        r.reset();
                }
            }

        }
    }

    /**
     * Passed to createDetachment, and re-applied to the animation when detachConfigured is set.
     */
    private float detachSensitivity = 0.7f;
    
    public void setDetachSensitivity(float detachSensitivity) {
        this.detachSensitivity = detachSensitivity;
    }
    
    public void setDetachBackdropEnabled(boolean enabled) {
        this.detachBackdropEnabled = enabled;
    }
    
    public void setDetachAnimated(boolean animated) {
        // Also applied to a live detachment at once, so it takes effect without restarting.
        detachAnimated = animated;
        detachConfigured = true;
        
        if (detachment != null) {
            detachment.getAnimation().setAnimated(animated);
        }
    }
    
    public void setTrackingLocked(boolean locked) {
        // Applied immediately only while detached; otherwise it is read when the next detachment
        // starts.
        this.trackingLocked = locked;
        
        if (isDetachmentActive() && layarTrackingController != null)
            layarTrackingController.enableTracking(locked);
    }
    
    /**
     * Non-null exactly while detached. startDetachment sets it and releaseDetachment clears it.
     */
    DetachmentResult detachment;
    
    public boolean isDetachmentActive() {
        return detachment != null;
    }
    
    @Override
    public boolean isExperienceActive() {
        // True when a controller exists and its selection controller reports no POI selected.
        return experienceController != null && !experienceController.getSelectionController().isSelected();
    }
    
    public boolean isDetachedSettled() {
        // Without a detachment there is nothing to settle, so false.
        if (detachment != null)
            return detachment.getAnimation().isSettled();
        
        return false;
    }
    
    public boolean hasAnyDetectedImage() {
        // Reflects only keys not yet dropped by onTrackingUpdate.
        return detectedImageTimes.size() > 0;
    }
    
    /**
     * The id is a scene key; true when at least one POI is anchored to that image in the current
     * layer.
     */
    public boolean hasNodesFor(String id) {
        if (poiNodeIndex != null) {
            Set nodes = poiNodeIndex.getReferenceImagePois(id);
            if (nodes != null && nodes.size() > 0)
                return true;
        }
        return false;
    }
    
    /**
     * An active detachment counts; otherwise a currently detected image must have POIs.
     */
    public boolean hasDetectableImage() {
        if (detachment != null)
            return true;
        
        for (Iterator it = this.detectedImageTimes.keySet().iterator(); it.hasNext();) {
            if (hasNodesFor((String)it.next()))
                return true;
        }

        return false;
    }
    
    /**
     * Detaches the given reference images and the POIs attached to them.
     */
    public boolean startDetachment(List<ReferenceImageNode> images) {
        
        // POIs of every image are moved into detachedPois before the detachment exists, so
        // releaseDetachment can reparent them. An empty list creates nothing and returns false.
        boolean success = false;
        
        for (ReferenceImageNode node : images) {
            Set pois = poiNodeIndex.getReferenceImagePois(node.getKey());
            if (pois != null)
                detachedPois.addAll(pois);
        }

        if (images.size() > 0) {
            // Detached and backdrop arrays come back in the same order as images, so slot i pairs
            // with images.get(i).
            detachment =
                    SceneGraphUtils.createDetachment(renderer, 500000L, detachSensitivity,
                            images.toArray(new ReferenceImageNode[images.size()]));
            
            // Animation settings chosen through setDetachAnimated replace the defaults of the new
            // detachment.
            if (detachConfigured) {
                detachment.getAnimation().setAnimated(detachAnimated);
                detachment.getAnimation().setSensitivity(detachSensitivity);
            }
            
            sessionTracker.setMode(DET);
                        
            JNINode[] detached = detachment.getDetachedNodes();
            JNINode[] detachBackdrop = detachment.getBackdropNodes();
            
            // Each detached copy is sized from the tracker's target size for its image key.
            for (int i = 0; i < detached.length; i++) {
                
                String sceneKey = images.get(i).getKey();
                String imageName = ((ReferenceImageController)experienceController).getImageName(sceneKey);

                float[] targetSize = this.getTrackingController().getTargetSize(sceneKey);
                
                // With a known image name, the copy shows the image and its backdrop slot, if
                // present, gets the backdrop drawable at the same size. Otherwise it gets a
                // placeholder.
                if (this.detachBackdropEnabled && imageName != null) {

                    renderableManager.setImageRenderable(detached[i], imageName, targetSize[0], targetSize[1]);
                    
                    // render the backdrop as well
                    if (detachBackdrop[i] != null) {
                        // The backdrop bitmap is decoded again for each image, giving each slot
                        // its own texture.
                        Bitmap backdropBMP = BitmapFactory.decodeResource(getResources(), R.drawable.layar_detach_backdrop);
                        ImageTexture tex = new ImageTexture(backdropBMP);
                        Renderable backdropRenderable = RenderableManager.createImageRenderable(tex, renderer.getRenderContext(), targetSize[0], targetSize[1]);

                        detachBackdrop[i].setRenderable(backdropRenderable);
                    }
                }
                else {
                    renderableManager.setPlaceholderRenderable(detached[i], targetSize[0], targetSize[1]);
                }
            }
            
            // The scene scales to half during detachment; releaseDetachment scales it back to 1.
            renderer.animateScale(0.5f, 500, 0);
            
            // Tracking continues during the detachment only as trackingLocked says.
            layarTrackingController.enableTracking(trackingLocked);
            
            success = true;
        }
        
        return success;
    }
    
    /**
     * The id is a scene key. On success lastDetectedKeys becomes just this key, which
     * getReferenceImages reads while detached.
     */
    public boolean startDetachmentFor(String id) {
        if (poiNodeIndex != null) {            
            ReferenceImageNode node = poiNodeIndex.getNode(id);
            if (node != null)
                if (startDetachment(Collections.singletonList(node))) {
                    lastDetectedKeys = new String[] {id};
                    return true;
                }
        }
        return false;
    }
    
    /**
     * Prefers images detected now and falls back to the last non-empty key set. Keys without a
     * node are skipped, so the result may be false even with detections.
     */
    public boolean detachDetectedImages() {
        List<ReferenceImageNode> images = new ArrayList<ReferenceImageNode>();
        
        if (detectedImageTimes.size() > 0) {
            for (Iterator<String> it = detectedImageTimes.keySet().iterator(); it.hasNext();) {
                ReferenceImageNode node = poiNodeIndex.getNode(it.next());
                if (node != null)
                    images.add(node);
            }
        }
        else if (lastDetectedKeys != null && lastDetectedKeys.length > 0){
            for (String id : lastDetectedKeys) {
                ReferenceImageNode node = poiNodeIndex.getNode(id);
                if (node != null)
                    images.add(node);
            }
        }
        
        return startDetachment(images);
    }
    
    /*
     * Moves the detached POIs back to their reference image nodes.
     */
    public void releaseDetachment() {
        // Each detached POI is moved back under its reference-image node, found by rebuilding the
        // scene key from its anchor. With no such node the POI is logged and stays unattached.
        for (Iterator it = detachedPois.iterator(); it.hasNext();) {
            PoiNode poi = (PoiNode)it.next();
            
            poi.removeFromParent();

            String sceneKey = toSceneKey(((AnchorReferenceImage)poi.getPoi().anchor).getImageId());
            ReferenceImageNode node = poiNodeIndex.getNode(sceneKey);

            if (node != null)
                sceneGraph.addNode(node, poi);
            else
                Log.e(TAG, "Reference image node = null for key: " + sceneKey);
        }
        
        // Reverses the scale applied in startDetachment.
        renderer.animateScale(1f, 200, 0);
        
        SceneGraphUtils.clearDetachNode(renderer);
        
        // Detection times are cleared too, so images must be detected again before the scene shows
        // them.
        detachedPois.clear();
        detachment = null;
        
        sessionTracker.setMode("AR");
        
        synchronized (detectedImageTimes) {            
            detectedImageTimes.clear();
        }
        
        // Tracking resumes whatever trackingLocked was during the detachment.
        layarTrackingController.enableTracking(true);
    }
    
    /**
     * Returns sized reference images: the last detected keys while detached, the currently
     * detected keys otherwise. It returns an empty list unless the controller is a
     * ReferenceImageController.
     */
    public List getReferenceImages() {
        List ret = new ArrayList();
        
        if (experienceController instanceof ReferenceImageController) {
            ReferenceImageController imgController = (ReferenceImageController)experienceController;
            if (detachment != null) {
                // run through the lastDetectedKeys instead
                for (String key : lastDetectedKeys) {
                    ReferenceImage img = loadReferenceImage(imgController, key);
                    if (img != null)
                        ret.add(img);
                }
            }
            else {
                for (Iterator refIt = this.detectedImageTimes.keySet().iterator(); refIt.hasNext();) {
                    ReferenceImage img = loadReferenceImage(imgController, (String)refIt.next());
                    if (img != null)
                        ret.add(img);
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Ignoring the same controller matters because registerSticky redelivers the last event on
     * every resume.
     */
    public void onEvent(ControllerEvent event) {
        if(experienceController == event.getController()) {
            return;
        }
        
        // The detachment is released before the layer node is torn down, since releaseDetachment
        // looks up reference-image nodes in poiNodeIndex.
        layarTrackingController.clearTargets();
        
        if (isDetachmentActive()) {
            releaseDetachment();
        }
        
        // Tear down of the previous layer: nodes, radar, fallback, renderables and every listener
        // registration.
        if (experienceController != null) {
            sceneGraph.removeNode(poiNodeIndex);
            
            poiNodeIndex.destroy();
            poiNodeIndex = null;
            
            if (locationNode != null) {
                sceneGraph.removeNode(locationNode);
                locationNode.destroy();
                locationNode = null;
            }
            
            if (fallbackNode != null) {
                fallbackNode.destroy();
                fallbackNode = null;
            }
            
            renderableManager.clear();
            renderableManager.setLayer(null);
            
            experienceController.removeLayerListener(this);
            experienceController.getSelectionController().removePoiSelectionListener(this);
            experienceController.getLocationProvider().removeListener(this);
        }
      
        // Establish the new controller
        experienceController = event.getController();

        // Setup for the new layer. The layer name becomes the scene-key prefix used by toSceneKey.
        if (experienceController != null) {
            renderableManager.setLayer(experienceController.getLayer());
            layerTracker.setLayer(experienceController.getLayer());
            
            poiNodeIndex = new LayerNode(experienceController.getLayer().getName(), sensorController);

            sceneGraph.addNode(renderer.getRootNode(), poiNodeIndex);
            
            // Without an orientation node neither geo anchors nor the radar can be placed, so no
            // radar is built.
            if (poiNodeIndex.getOrientationNode() != null) {
                sceneGraph.addNode(poiNodeIndex, poiNodeIndex.getOrientationNode());
                
                float density = getResources().getDisplayMetrics().density;
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Numeric arguments are density-scaled. With density 2 and width 1080 they are
                // 1080 - 124 = 956, 112 + visibleRect.top, 112, 112 and 12.
                locationNode = new RadarNode(getActivity(), sensorController, renderer.getRenderContext(), 
                        (screenWidth) - (31 * 2 * density), ((28 * 2 + 0) * density) + visibleRect.top, 28 * 2 * density, 28 * 2 * density, 3 * 2 * density);
                
                // start the radar at the current location
                locationNode.onLocationFound(LocationTracker.getCurrentLocation());
                // The radar starts at the last known location and takes the remembered enabled
                // flag.
                locationNode.setEnabled(locationNodeEnabled);
                
                sceneGraph.addNode(renderer.getOverlayNode(), locationNode);
            }
            
            // Starts with the default renderable; onPoisUpdated switches it to the fallback
            // renderable.
            fallbackNode = new RenderableSceneNode();
            fallbackNode.setRenderable(renderableManager.getDefaultRenderable());
            sceneGraph.addNode(poiNodeIndex, fallbackNode);
            
            experienceController.addLayerListener(this);
            experienceController.getSelectionController().addPoiSelectionListener(this);
            experienceController.getLocationProvider().addListener(this);

            sessionTracker.setLayer(experienceController.getLayer());
            
            // Geo layers get the 1 to 20000 clip range; others keep the 0.04 to 20 range set in
            // onCreateView.
            if (experienceController instanceof GeoController) {
                renderer.setClipPlanes(1f, 20000f);
            }
            else {
                renderer.setClipPlanes(0.04f, 20f);
            }
        }
        else {
            // With no controller the layer tracker is detached and the default clip range is
            // restored.
            layerTracker.setLayer(null);
            
            // Default clip range
            renderer.setClipPlanes(0.04f, 20f);
        }
    }

    /*
     * Gesture listeners used while an image is detached.
     */

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new PinchScaleListener(this);
    /**
     * Created at construction and passed to the detectors in onCreate; each receives this
     * fragment.
     */
    private com.almeros.android.multitouch.gesturedetectors.e dragListener = new DragGestureListener(this);
    private com.almeros.android.multitouch.gesturedetectors.c rotateListener = new RotateGestureListener(this);
    private com.almeros.android.multitouch.gesturedetectors.g shoveListener = new ShoveGestureListener(this);
    
    /**
     * Applies to every existing POI node. New ones read labelsVisible in addPoiNodes.
     */
    public void setLabelsVisible(boolean visible) {
        labelsVisible = visible;
        
        if (poiNodeIndex != null) {
            for (PoiNode node : (Collection<PoiNode>) poiNodeIndex.getPois()) {
                node.setFitToBounds(visible);
            }
        }
    }
    
    /**
     * Read by addPoiNodes and setLabelsVisible. POI nodes fit to bounds until this is changed.
     */
    private boolean labelsVisible = true;
}
