/*
 * Image-recognition view that runs a visual search, shows the first layer found, and follows
 * detection callbacks from the scene fragment to switch between scan controls and shown content.
 * trackingCount counts images counted by onImageDetected and onImageLost, and loadingCount counts
 * images counted by onImageTracked and onImageUntracked. When both reach zero, resetViewRunnable
 * is posted to bring the scan controls back. Detection callbacks cancel pending show and reset
 * runnables. Most UI changes are runnables posted to the Handler made in onCreate.
 * setVisionManager must be called before scene callbacks arrive, because visionManager is used
 * without null checks.
 */
package com.pelvalia.player.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvalia.api.ApiRequestTask;
import com.pelvalia.api.ApiResponse;
import com.pelvalia.api.LayerListResponse;
import com.pelvalia.api.ResponseCallback;
import com.pelvalia.camera.CameraRenderManager;
import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.data.MessageListener;
import com.pelvalia.data.ReferenceImage;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.localytics.Analytics;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.R;
import com.pelvalia.player.events.FragmentAttachedEvent;
import com.pelvalia.player.events.FragmentDetachedEvent;
import com.pelvalia.player.ui.TipView;
import com.pelvalia.player.vision.controller.ReferenceImageController;
import com.pelvalia.sdk.data.Layer;
import com.pelvalia.sdk.data.VisualSearchResult;
import com.pelvalia.tracking.LayarTrackingController;
import com.pelvalia.ui.AudioPlayerView;
import com.pelvalia.ui.StateListener;
import com.pelvalia.util.AppContext;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisionFragment extends BaseLayerFragment implements
        ResponseCallback, MessageListener, VisionCallback, StateListener {

    static final String TAG = VisionFragment.class.getSimpleName();

    /**
     * Created in onCreate. Detection callbacks post to it without checking for null, so they must
     * not run before onCreate.
     */
    Handler handler;
    AudioPlayerView audioView;

    /**
     * Layers from the last successful search; emptied again by resetAll.
     */
    List currentLayers = Collections.emptyList();
    View detachButtonLayout;
    View scanView;

    /**
     * Cancelled by cancelSearch and onPause; set to null when its response is handled.
     */
    ApiRequestTask searchTask;

    ArSceneFragment visionManager;

    TipView nothingFoundTip;
    boolean searching = false;

    /**
     * Incremented in onImageDetected and decremented in onImageLost, clamped so it never goes
     * below zero.
     */
    volatile int trackingCount = 0;
    /**
     * Incremented in onImageTracked and decremented in onImageUntracked, clamped at zero;
     * ClearTrackingRunnable reads it when it runs.
     */
    volatile int loadingCount = 0;

    /**
     * Keys detected and not yet lost; onSceneUpdated checks them for keys whose scene nodes have
     * appeared since detection.
     */
    private Set trackedImages = new HashSet();
    /**
     * Maps each detected key to the SDK layer recorded for it; a key present here gets a lost
     * report in onImageLost.
     */
    private Map trackedLayers = new HashMap();

    /**
     * True after a FragmentAttachedEvent until the next FragmentDetachedEvent.
     */
    boolean pendingEvent = false;

    Toast toast;
    /**
     * Loaded from preferences in onCreate; popOutLayer sets it to false and saves the dismissal,
     * so the tip does not return on later runs.
     */
    private boolean showDetachTip = true;

    boolean detachVisible = true;
    /**
     * Stored so that onCreateView can hide a scan view that was turned off before the view
     * existed.
     */
    boolean scanViewVisible = true;
    private View rootView;
    private View.OnClickListener scanClickListener = new CaptureClickListener(
            this);

    Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

    Runnable showLayerRunnable = new RefreshOverlayTask(this);

    private Runnable hideTipRunnable = new TipHideRunnable(this);

    Runnable idleRunnable = new ClearTrackingRunnable(this);

    private Runnable hideOverlayRunnable = new HideOverlayTask(this);
    Runnable resetViewRunnable = new ShowControlsTask(this);
    Runnable scanDelayRunnable = new RevealPanelTask(this);

    private Runnable hidePanelRunnable = new HidePanelTask(this);

    private Runnable showContentRunnable = new RevealIndicatorTask(this);
    private Runnable updateRunnable = new NoOpTask(this);

    // Removes the "<layer name>_" prefix from a reference image key.
    String stripLayerPrefix(Layer layer, String key) {
        String layerName = layer.getName();
        String targetKey = key;
        boolean valid = !TextUtils.isEmpty(key) && !TextUtils.isEmpty(layerName)
                && key.startsWith(layerName + "_");
        if (valid && key.length() >= layerName.length() + 1) {
            StringBuilder builder = new StringBuilder(key);
            int position = layerName.length() + 1;
            targetKey = builder.delete(0, position).toString();
        }
        return targetKey;
    }

    /**
     * The icon follows the scene's actual detachment state, while the parameter only picks the
     * layout. A detached layout gets a transparent background and hides the label and the tip.
     * Otherwise the background is half-transparent black with the label shown, and the tip appears
     * with a tap-to-dismiss listener unless it was dismissed before.
     */
    final void updateDetachButton(boolean detached) {
        int iconRes;
        if (visionManager != null && visionManager.isDetachmentActive()) {
            iconRes = R.drawable.layar_detach_close;
        } else {
            iconRes = R.drawable.layar_detach;
        }

        ImageView detachButton = (ImageView) detachButtonLayout
                .findViewById(R.id.detach_button);
        detachButton.setImageResource(iconRes);

        if (detached) {
            detachButtonLayout.setBackgroundColor(Color.TRANSPARENT);
            detachButtonLayout.findViewById(R.id.detach_text).setVisibility(View.GONE);
            rootView.findViewById(R.id.detach_tip).setVisibility(View.GONE);
        } else {
            detachButtonLayout.setBackgroundColor(Color.argb(128, 0, 0, 0));
            detachButtonLayout.findViewById(R.id.detach_text).setVisibility(View.VISIBLE);

            if (showDetachTip) {
                View detachTip = rootView.findViewById(R.id.detach_tip);
                detachTip.setVisibility(View.VISIBLE);
                detachTip.setOnClickListener(new DismissOnClickListener(this, detachTip));
            }
        }
    }

    /**
     * Returns true only when the audio view was visible and got released; onBackPressed uses the
     * result to stop its chain.
     */
    private boolean closeAudioPlayer() {
        boolean closed = false;
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            audioView.release();
            closed = true;
        }
        return closed;
    }

    /**
     * Acts only while images are loading: it stops tracking, zeroes the counter and restores the
     * scan controls without waiting for the untrack callbacks.
     */
    private boolean cancelLoading() {
        boolean closed = false;
        if (loadingCount > 0) {
            visionManager.setTrackingActive(false);
            loadingCount = 0;
            resetViewRunnable.run();
            detachButtonLayout.setVisibility(View.GONE);
            updateWatermark(false);
            closed = true;
        }
        return closed;
    }

    /**
     * Acts only while a controller is attached. Attaching null runs this class's override, which
     * resets the scan view, before the tracking targets and both counters are cleared.
     */
    private boolean resetAll() {
        boolean closed = false;
        if (getController() != null) {
            attachController(null);
            currentLayers = Collections.emptyList();
            getTrackingController().clearTargets();
            visionManager.setTrackingActive(false);
            trackingCount = 0;
            loadingCount = 0;
            closed = true;
        }
        return closed;
    }

    /**
     * Same steps as NothingFoundClickListener, but returns whether the tip was showing, for the
     * back-press chain.
     */
    private boolean closeTipView() {
        boolean closed = false;
        if (nothingFoundTip != null && nothingFoundTip.isShown()) {
            nothingFoundTip.hide();
            resetViewRunnable.run();
            detachButtonLayout.setVisibility(View.GONE);
            updateWatermark(false);
            closed = true;
        }
        return closed;
    }

    /**
     * Stops an active search. The scan controls are restored only when no controller is attached
     * yet; with a controller, its layer view stays on screen.
     */
    private boolean cancelSearch() {
        boolean closed = false;
        if (searching) {
            if (searchTask != null) {
                searchTask.cancel(true);
            }

            visionManager.setRenderingEnabled(false);
            visionManager.setTrackingActive(false);

            if (getController() == null) {
                resetViewRunnable.run();
                detachButtonLayout.setVisibility(View.GONE);
                updateWatermark(false);
            }

            searching = false;
            closed = true;
        }
        return closed;
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when external
     * storage gives null. The same path goes to nothingFoundTip and to shouldShowNoResultsFound.
     */
    final String getCameraImagePath() {
        File cacheDir = getActivity().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getActivity().getCacheDir();
        }
        return cacheDir + "/scan_color.jpg";
    }

    /**
     * Same directory fallback as getCameraImagePath, with a different file name.
     */
    final String getScanImagePath() {
        File cacheDir = getActivity().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getActivity().getCacheDir();
        }
        return cacheDir + "/scan.jpg";
    }

    @Override
    public void onSceneUpdated() {
        Iterator iterator = trackedImages.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            if (!trackedLayers.containsKey(key)) {
                if (visionManager.hasNodesFor(key)) {
                    Layer layer = sdkClient.getSdkFragment().getCurrentLayer();

                    sdkClient.onReferenceImageTracked(layer, stripLayerPrefix(layer, key));
                    trackedLayers.put(key, layer);
                }
            }
        }

        if (visionManager.hasDetectableImage()) {
            handler.post(showContentRunnable);
            sdkClient.onContentVisible(true);
        }

        boolean nothingScanning = trackingCount == 0 && loadingCount == 0;
        boolean attached = !visionManager.isDetachmentActive();

        if (nothingScanning && attached) {
            handler.postDelayed(resetViewRunnable, 1000L);
        }
    }

    @Override
    public void setPadding(Rect padding) {
        super.setPadding(padding);

        if (rootView != null) {

            if (this.padding.top > 0) {
                View topPadding = rootView.findViewById(R.id.top_padding);
                ViewGroup.LayoutParams params = topPadding.getLayoutParams();
                params.height = this.padding.top;
                topPadding.setLayoutParams(params);
                topPadding.setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.top_padding).setVisibility(View.GONE);
            }

            if (this.padding.bottom > 0) {
                View bottomPadding = rootView.findViewById(R.id.bottom_padding);
                ViewGroup.LayoutParams params = bottomPadding.getLayoutParams();
                params.height = this.padding.bottom;
                bottomPadding.setLayoutParams(params);
                bottomPadding.setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.bottom_padding).setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.overlay_layout).setPadding(0, this.padding.top, 0,
                    this.padding.bottom);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Search responses are expected to be LayerListResponse; any other type fails this cast.
        this.handleResponse((LayerListResponse) response);
    }

    /**
     * A response that arrives when no search is active, for example after cancelSearch, is
     * ignored.
     */
    public void handleResponse(LayerListResponse response) {
        Log.d(TAG, "handleResponse()");

        if (searching) {
            searchTask = null;
            searching = false;

            // Collect the search result for the SDK client.
            VisualSearchResult[] resultArray = new VisualSearchResult[response.layers
                    .size()];

            for (int i = 0; i < resultArray.length; ++i) {
                Layer20 layer = (Layer20) response.layers.get(i);
                Layer sdkLayer = new Layer(layer.getName(), layer.getDisplayName(), layer.getDescription());
                String[] trackingKeys = new String[layer.referenceImages.length];

                for (int j = 0; j < trackingKeys.length; ++j) {
                    trackingKeys[j] = layer.referenceImages[j].name;
                }

                resultArray[i] = new VisualSearchResult(sdkLayer, trackingKeys);
            }

            // Report the search outcome to the SDK client.
            sdkClient.onVisualSearchResult(response.getResponseCode(),
                    response.getErrorString(), resultArray);

            // Has an error occurred?
            if (!response.isSuccess()) {
                // Code -1 is left out of analytics. Both -1 and -2 show the no-connection message,
                // and any other code shows the server's error text or a generic message when that
                // is null.
                if (response.getResponseCode() != -1) {
                    Analytics.trackVisualSearch(response.getResponseCode(), false, 0);
                }

                String errorMessage;
                switch (response.getResponseCode()) {
                    case -2:
                    case -1:
                        errorMessage = getString(R.string.no_connection_message);
                        break;
                    default:
                        errorMessage = response.getErrorString();
                        if (errorMessage == null) {
                            errorMessage = getString(R.string.status_something_went_wrong);
                        }
                        break;
                }

                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
                        .show();

                // After a failure the view goes back to scanning with the detach button and
                // watermark hidden.
                resetViewRunnable.run();
                detachButtonLayout.setVisibility(View.GONE);
                updateWatermark(false);
            } else {
                currentLayers = response.layers;
                boolean noResults = response.layers.isEmpty();

                Analytics.trackVisualSearch(response.getResponseCode(), !noResults,
                        response.layers.size());

                if (noResults) {
                    // With no layers found, nothing changes while an image is loading or tracked.
                    // Otherwise the SDK client decides from the saved camera image: either the
                    // nothing-found tip advances with tracking off, or the scan controls come
                    // back.
                    boolean loading = loadingCount != 0;
                    boolean tracking = trackingCount != 0;

                    if (!(loading) && !(tracking)) {
                        File imageFile = new File(getCameraImagePath());

                        if (sdkClient.shouldShowNoResultsFound(imageFile)) {
                            visionManager.setTrackingActive(false);
                            nothingFoundTip.advanceTip();
                        } else {
                            resetViewRunnable.run();
                            detachButtonLayout.setVisibility(View.GONE);
                            updateWatermark(false);
                        }
                    }
                } else {
                    boolean loading = loadingCount != 0;
                    boolean tracking = trackingCount != 0;

                    // showLayerRunnable fires after 2 s only if no image was tracked or loading by
                    // then; onImageDetected and onImageTracked cancel it.
                    if (!(loading) && !(tracking)) {
                        handler.postDelayed(showLayerRunnable, 2000L);
                    }

                    // The first layer is launched at once; showLayerRunnable is posted first so
                    // that it can take over if no image is recognised within 2 s.
                    Layer20 layer = (Layer20) currentLayers.get(0);
                    showLayer(layer, null);
                }
            }

            // Rendering is turned off after every handled response, on success and on failure.
            visionManager.setRenderingEnabled(false);
        }
    }

    @Override
    protected void attachControllerFull(BasePoiController controller,
                                        Uri filterUri, boolean autoRefresh) {
        super.attachControllerFull(controller, filterUri, autoRefresh);

        if (handler != null) {
            handler.removeCallbacks(showContentRunnable);
            handler.removeCallbacks(scanDelayRunnable);
        }

        if (scanView != null) {
            if (controller == null) {
                resetViewRunnable.run();
            } else {
                scanView.setVisibility(View.GONE);
            }
            updateDetachButton(true);
            detachButtonLayout.setVisibility(View.GONE);
            updateWatermark(controller != null);
        }

        visionManager.setRenderingEnabled(false);
    }

    /**
     * A layer not in currentLayers empties the list first. Each call builds a new
     * ReferenceImageController over the layer and the scene's tracking controller. Attaching it
     * with the filter URI loads the layer through the base class, by scheduled request or by
     * refresh.
     */
    public void showLayer(Layer20 layer, Uri filterUri) {
        boolean initializing = !currentLayers.contains(layer);
        if (initializing) {
            currentLayers.clear();
        }
        ReferenceImageController controller = new ReferenceImageController(
                layer, getTrackingController(), AppContext.getInstance()
                .getLocationProvider());
        attachControllerWithUri(controller, filterUri);
        getController().setActionHandler(player);

        Analytics.trackLayerLaunch(layer, "ar_view", null);
    }

    /**
     * Registers this fragment for scene updates and search-overlay events; it must run before the
     * scene reports detections.
     */
    public void setVisionManager(ArSceneFragment manager) {
        this.visionManager = manager;
        manager.addSceneListener(this);
        manager.searchOverlay.setListener(new OverlayListener(this));
    }

    @Override
    public void onImageDetected(String key) {
        trackingCount = trackingCount + 1;
        visionManager.setTrackingActive(false);
        trackedImages.add(key);

        if (handler != null) {
            handler.removeCallbacks(showLayerRunnable);
            handler.removeCallbacks(resetViewRunnable);
            handler.removeCallbacks(idleRunnable);
            handler.removeCallbacks(scanDelayRunnable);
            handler.post(hideOverlayRunnable);
            handler.post(hideTipRunnable);

            if (visionManager.hasNodesFor(key)) {
                handler.post(showContentRunnable);
                Layer layer = sdkClient.getSdkFragment().getCurrentLayer();
                handler.post(new ReferenceImageTrackedTask(this, layer, key));
                // Marks the key as reported so onSceneUpdated does not report it again.
                trackedLayers.put(key, layer);
                sdkClient.onContentVisible(true);
            }
        }
    }

    @Override
    public void onImageTracked(String key, String url) {
        loadingCount = loadingCount + 1;
        handler.removeCallbacks(showLayerRunnable);
        handler.removeCallbacks(resetViewRunnable);
        handler.removeCallbacks(idleRunnable);
        handler.post(hideOverlayRunnable);
        handler.post(hideTipRunnable);

        if (searching) {
            visionManager.searchOverlay.setActive(false);
        }
    }

    /**
     * The watermark shows while the scan view is hidden over content, as attachControllerFull
     * does for an attached controller.
     */
    void onScanViewHidden(boolean hidden) {
        updateWatermark(hidden);
    }

    @Override
    protected AudioPlayerView getAudioView() {
        return audioView;
    }

    @Override
    public void onImageLost(String key) {
        trackingCount = trackingCount - 1;
        trackedImages.remove(key);

        if (trackedLayers.containsKey(key)) {
            Layer layer = (Layer) trackedLayers.remove(key);
            handler.post(new ReferenceImageLostTask(this, layer, key));
        }

        if (trackingCount < 0) {
            trackingCount = 0;
        }

        boolean nothingTracked = trackingCount == 0;
        boolean nothingLoading = loadingCount == 0;

        if (nothingTracked && nothingLoading && !visionManager.isDetachmentActive()
                && scanView.getVisibility() != View.VISIBLE) {
            if (visionManager.hasNodesFor(key)) {
                handler.postDelayed(scanDelayRunnable, 500L);
                handler.postDelayed(resetViewRunnable, 4000L);
            } else {
                handler.postDelayed(resetViewRunnable, 1000L);
            }
            sdkClient.onContentVisible(false);
        }
    }

    @Override
    public void onImageUntracked(String key, String url) {
        loadingCount = loadingCount - 1;

        if (loadingCount < 0) {
            loadingCount = 0;
        }

        handler.removeCallbacks(idleRunnable);
        handler.postDelayed(idleRunnable, 4200L);

        boolean nothingTracked = trackingCount == 0;
        boolean nothingLoading = loadingCount == 0;

        if ((nothingTracked) && (nothingLoading)) {
            handler.postDelayed(resetViewRunnable, 1000L);
        }
    }

    /**
     * Hiding takes effect at once. Showing re-runs the content runnable only when the scene has a
     * detectable image, so the button is not shown over an empty scene.
     */
    public void setDetachVisible(boolean visible) {
        detachVisible = visible;

        if (!visible) {
            if (detachButtonLayout != null) {
                detachButtonLayout.setVisibility(View.GONE);
            }
        } else if (visionManager != null
                && visionManager.hasDetectableImage()) {
            showContentRunnable.run();
        }
    }

    /**
     * Hides the overlay immediately when false; onCreateView also reads the flag for views created
     * later.
     */
    public void setScanViewVisible(boolean visible) {
        scanViewVisible = visible;
        if (!visible) {
            hideOverlayRunnable.run();
        }
    }

    /**
     * Closes any current detachment and cancels pending view changes first. Analytics records
     * "track" when any image is detected and "scan" otherwise. The button and analytics change
     * only when the scene accepts the detachment of the key's scene form.
     */
    public boolean detachFromImage(String key) {
        boolean detached = false;

        if (visionManager.isDetachmentActive()) {
            closeDetached();
        }

        handler.removeCallbacks(showLayerRunnable);
        handler.removeCallbacks(resetViewRunnable);
        handler.removeCallbacks(idleRunnable);
        handler.removeCallbacks(scanDelayRunnable);

        String mode = visionManager.hasAnyDetectedImage() ? "track" : "scan";

        String sceneKey = visionManager.toSceneKey(key);
        boolean started = visionManager.startDetachmentFor(sceneKey);
        if (started) {
            Analytics.trackEvent("detach", mode, "ar_view");
            updateDetachButton(true);
            detached = true;
        }

        return detached;
    }

    @Override
    public void dismissOverlays() {
        super.dismissOverlays();
        closeAudioPlayer();
        cancelSearch();
        closeDetached();
        resetAll();
        cancelLoading();
        closeTipView();
    }

    /**
     * Detaches all detected images and logs analytics whether or not that succeeds. The first
     * time, it also hides the detach tip and saves its dismissal. The key reported to the SDK
     * client is the first reference image with scene nodes, or null if none has any. A gesture tip
     * follows 800 ms later.
     */
    public boolean popOutLayer() {
        boolean detached = false;

        if (visionManager.isDetachmentActive()) {
            closeDetached();
        }

        handler.removeCallbacks(showLayerRunnable);
        handler.removeCallbacks(resetViewRunnable);
        handler.removeCallbacks(idleRunnable);
        handler.removeCallbacks(scanDelayRunnable);

        if (visionManager != null) {
            String mode = visionManager.hasAnyDetectedImage() ? "track" : "scan";
            Analytics.trackEvent("detach", mode, "ar_view");

            detached = visionManager.detachDetectedImages();

            ImageView detachButton = (ImageView) detachButtonLayout
                    .findViewById(R.id.detach_button);
            detachButton.setImageResource(R.drawable.layar_detach_close);

            if (showDetachTip) {
                rootView.findViewById(R.id.detach_tip).setVisibility(View.GONE);
                showDetachTip = false;
                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                sp.edit().putBoolean("detach_tip_dismissed", true).commit();
            }

            String key = null;
            Iterator iterator = visionManager.getReferenceImages().iterator();
            while (iterator.hasNext()) {
                ReferenceImage image = (ReferenceImage) iterator.next();
                if (visionManager.hasNodesFor(visionManager
                        .toSceneKey(image.name))) {
                    key = image.name;
                    break;
                }
            }

            Layer currentLayer = sdkClient.getSdkFragment().getCurrentLayer();
            sdkClient.onPopOutTriggered(currentLayer, key);
            sdkClient.onContentVisible(true);

            updateDetachButton(true);
            detachButtonLayout.postDelayed(new GestureTipTask(this), 800L);
        }

        return detached;
    }

    /**
     * Acts only during a detachment. The key is looked up the same way as in popOutLayer, before
     * releasing the detachment, and passed to onPopOutClosed. The scan controls return after 0.5
     * s, and any toast is cancelled.
     */
    public boolean closeDetached() {
        boolean closed = false;

        if (visionManager != null && visionManager.isDetachmentActive()) {
            sdkClient.onContentVisible(false);
            handler.postDelayed(resetViewRunnable, 500L);

            String key = null;
            Iterator iterator = visionManager.getReferenceImages().iterator();
            while (iterator.hasNext()) {
                ReferenceImage image = (ReferenceImage) iterator.next();
                if (visionManager.hasNodesFor(visionManager
                        .toSceneKey(image.name))) {
                    key = image.name;
                    break;
                }
            }

            Analytics.trackViewEvent("ar_view", "detached");
            visionManager.releaseDetachment();
            closed = true;

            ImageView detachButton = (ImageView) detachButtonLayout.findViewById(R.id.detach_button);
            detachButton.setImageResource(R.drawable.layar_detach);

            Layer currentLayer = sdkClient.getSdkFragment().getCurrentLayer();
            sdkClient.onPopOutClosed(currentLayer, key);

            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }

        return closed;
    }

    /**
     * This triggers the scan button as if tapped by the user.
     */
    public boolean triggerScan() {
        // Returns false before onCreateView, when there is no scan view to click.
        boolean triggered = false;

        if (scanView != null) {
            scanClickListener.onClick(scanView);
            triggered = true;
        }

        return triggered;
    }

    public CameraRenderManager getCameraRenderManager() {
        return visionManager.getCameraManager();
    }

    public LayarTrackingController getTrackingController() {
        return visionManager.getLayarTrackingController();
    }

    @Override
    public boolean onBackPressed() {
        boolean closed = false;

        if (!closed)
            closed = closeTipView();

        if (!closed)
            closed = cancelSearch();

        if (!closed)
            closed = closeAudioPlayer();

        if (!closed)
            closed = closeDetached();

        if (!closed)
            closed = resetAll();

        if (!closed)
            closed = cancelLoading();

        return closed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        EventBusHolder.getEventBus().register(this);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        showDetachTip = !sp.getBoolean("detach_tip_dismissed", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layar_fragment_vision, container, false);
        // Re-applies padding that was set before the views existed.
        setPadding(padding);

        scanView = rootView.findViewById(R.id.scanView);
        scanView.setOnClickListener(scanClickListener);

        if (!scanViewVisible) {
            scanView.setVisibility(View.GONE);
        }

        detachButtonLayout = rootView.findViewById(R.id.detach_button_layout);

        nothingFoundTip = (TipView) rootView.findViewById(R.id.nothing_found_widget);
        nothingFoundTip.setOnClickListener(new NothingFoundClickListener(this));

        nothingFoundTip.setCameraImagePath(getCameraImagePath());

        if (visionManager != null && visionManager.getCameraManager() != null) {
            nothingFoundTip.setCameraRotation(visionManager.getCameraManager().isPortrait());
        }

        audioView = (AudioPlayerView) rootView.findViewById(R.id.audio_view);
        audioView.setStateListener(new AudioStateListener(this));

        GestureToggleListener gestureCallback = new GestureToggleListener(this);
        rootView.findViewById(R.id.detach_button).setOnClickListener(gestureCallback);
        rootView.findViewById(R.id.detach_text).setOnClickListener(gestureCallback);

        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBusHolder.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * With no detachment, loading or tracking active, the view goes back to scanning; otherwise
     * the content is shown again. Nothing happens without a view.
     */
    public void onEvent(FragmentDetachedEvent event) {
        pendingEvent = false;
        boolean detached = visionManager != null
                && visionManager.isDetachmentActive();

        if (getView() != null) {
            boolean untracked = !detached && loadingCount == 0
                    && trackingCount == 0;
            if (untracked) {
                handler.post(resetViewRunnable);
            } else {
                handler.post(showContentRunnable);
            }
        }
    }

    /**
     * Hides the overlay and panel while another fragment is attached on top.
     */
    public void onEvent(FragmentAttachedEvent event) {
        pendingEvent = true;
        handler.post(hideOverlayRunnable);
        handler.post(hidePanelRunnable);
    }

    @Override
    public void onPause() {
        // The base pause has already stopped the controller; a running search request is cancelled
        // as well.
        super.onPause();
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }
}
