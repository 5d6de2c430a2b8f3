package com.pelvalia.sdk;

import com.pelvalia.sdk.data.Action;
import com.pelvalia.sdk.data.Layer;
import com.pelvalia.sdk.data.Poi;
import com.pelvalia.sdk.data.VisualSearchResult;

import java.io.File;

/**
 * The SDK's callbacks to the app that embeds it. Override the ones of interest and hand the
 * instance to {@link LayarSDKFragment#setSdkClient(LayarSDKClient)}. This default lets every
 * action, visual search and "nothing found" tip go ahead, consumes no back press and otherwise
 * does nothing.
 */
public class LayarSDKClient {

    private LayarSDKFragment fragment;

    /** Called by the fragment that uses this client; null when it lets go of it. */
    void setFragment(LayarSDKFragment fragment) {
        this.fragment = fragment;
    }

    /** The fragment this client serves, or null. */
    public LayarSDKFragment getSdkFragment() {
        return fragment;
    }

    /** A layer was launched, with its first category or null. */
    public void onLayerLaunched(Layer layer, String category) {
    }

    /** An augment was tapped; a text event comes with no layer. */
    public void onAugmentClicked(Layer layer, Poi poi) {
    }

    public void onAugmentFocused(Layer layer, Poi poi) {
    }

    public void onAugmentShown(Layer layer, Poi poi) {
    }

    public void onQRCodeRecognized(String text) {
    }

    public void onVideoPlaybackStarted(Layer layer, Poi poi) {
    }

    public void onScreenshotModeOpened() {
    }

    public void onScreenshotModeClosed() {
    }

    /**
     * Last in line for the back key.
     *
     * @return true when the client handled it
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Asked before an augment's action runs.
     *
     * @return false to keep it from running
     */
    public boolean shouldTriggerAction(Layer layer, Poi poi, Action action) {
        return true;
    }

    /** An augment's action has run. */
    public void onActionTriggered(Layer layer, Poi poi, Action action) {
    }

    /** A reference image of the layer is being tracked; the key is without the layer's prefix. */
    public void onReferenceImageTracked(Layer layer, String referenceImage) {
    }

    public void onReferenceImageLost(Layer layer, String referenceImage) {
    }

    /** Whether content is shown over the camera view. */
    public void onContentVisible(boolean visible) {
    }

    /**
     * Asked with the camera frame before it is sent to the visual search.
     *
     * @return false to send nothing
     */
    public boolean shouldPerformVisualSearch(File image) {
        return true;
    }

    /** The visual search's answer: its response code, error text and the layers it found. */
    public void onVisualSearchResult(int responseCode, String errorString, VisualSearchResult[] results) {
    }

    /**
     * Asked when a visual search found nothing, with the frame that was sent.
     *
     * @return false to keep the "nothing found" tip from showing
     */
    public boolean shouldShowNoResultsFound(File image) {
        return true;
    }

    /** The content of a reference image was popped out; the key is the image's. */
    public void onPopOutTriggered(Layer layer, String referenceImage) {
    }

    public void onPopOutClosed(Layer layer, String referenceImage) {
    }
}
