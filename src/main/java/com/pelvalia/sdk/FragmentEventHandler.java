/*
 * Turns player event bus events into calls on the owning fragment's SDK client and, for POI
 * clicks, POI actions and video starts, into analytics records as well. Each onEvent overload
 * handles one event type. Selection, focus and highlight events are converted to SDK layer and POI
 * objects and passed straight on. The others first look up the active layer and the reference
 * image URL through the LayarSDKFragment that owns this handler. That fragment registers its
 * single instance in onResume and unregisters it in onPause, so events only arrive between those
 * two calls.
 */
package com.pelvalia.sdk;

import com.pelvalia.data.layer.Layer20;
import com.pelvalia.localytics.Analytics;
import com.pelvalia.player.events.LayerPoiHighlight;
import com.pelvalia.player.events.LayerPoiPair;
import com.pelvalia.player.events.LayerPoiSelection;
import com.pelvalia.player.events.ControllerEvent;
import com.pelvalia.player.events.NameEvent;
import com.pelvalia.player.events.PoiActionEvent;
import com.pelvalia.player.events.PoiEvent;
import com.pelvalia.player.events.PoiUpdateEvent;
import com.pelvalia.player.events.TextEvent;
import com.pelvalia.player.fragments.ArSceneFragment;
import com.pelvalia.player.vision.qrcode.QRCodeController;
import com.pelvalia.sdk.data.Poi;
import com.pelvalia.util.SdkConverter;

/**
 * Forwards event bus events to the SDK client and to analytics. The fragment registers it only
 * while resumed. Public, so that the event bus may call it by reflection on any VM.
 */
public class FragmentEventHandler {
    final LayarSDKFragment fragment;

    FragmentEventHandler(LayarSDKFragment fragment) {
        this.fragment = fragment;
    }

    private String getViewModeTag() {
        // Analytics view mode tag: "DET" while the content is an AR scene with an active pop out
        // (detachment), otherwise "AR". A map view content fragment also yields "AR".
        return this.fragment.contentFragment instanceof ArSceneFragment && ((ArSceneFragment) this.fragment.contentFragment).isDetachmentActive() ? "DET" : "AR";
    }

    public void onEvent(LayerPoiSelection event) {
        this.fragment.sdkClient.onAugmentClicked(
                SdkConverter.convertLayer(event.getLayer()),
                SdkConverter.convertPoi(event.getPoi()) );
    }

    public void onEvent(LayerPoiPair event) {
        this.fragment.sdkClient.onAugmentFocused(
                SdkConverter.convertLayer(event.getLayer()),
                SdkConverter.convertPoi( event.getPoi() ) );
    }

    public void onEvent(LayerPoiHighlight event) {
        this.fragment.sdkClient.onAugmentShown(
                SdkConverter.convertLayer(event.getLayer()),
                SdkConverter.convertPoi(event.getPoi()) );
    }

    /**
     * Unlike LayerPoiSelection, this event carries no layer, so the clicked POI is attributed to
     * the fragment's active layer. That layer is the empty layer when no controller is running.
     */
    public void onEvent(PoiEvent event) {
        Analytics.trackPoiClicked(this.fragment.getActiveLayer(), event.poi, this.fragment.getReferenceImageUrl(event.poi), getViewModeTag());
        this.fragment.sdkClient.onAugmentClicked(
            SdkConverter.convertLayer(this.fragment.getActiveLayer()),
            SdkConverter.convertPoi(event.poi) );
    }

    public void onEvent(ControllerEvent event) {
        if(event.getController() != null) {
            Layer20 layer = event.getController().getLayer();
            // The first category's name is reported, or null when the layer has none. Events with
            // a null controller are skipped entirely; the fragment posts those from openScanMode
            // and onDestroy.
            String category = layer.categories.length > 0 ? layer.categories[0].name : null;
            this.fragment.sdkClient.onLayerLaunched(SdkConverter.convertLayer(layer), category);
        }
    }

    public void onEvent(TextEvent event) {
        // Text events have no layer or POI, so the text becomes the first field of an otherwise
        // all-null Poi, reported as a click with a null layer.
        Poi poi = new Poi(event.getText(), null, null, null, null, null);
        this.fragment.sdkClient.onAugmentClicked( null, poi );
    }

    public void onEvent(NameEvent event) {
        this.fragment.sdkClient.onQRCodeRecognized(event.getName());
    }

    public void onEvent(PoiActionEvent event) {
        // POI actions are only tracked for analytics; the SDK client hears about actions through
        // LayarSDKFragment.executeAction instead.
        if(event.poi != null) {
            Analytics.trackPoiAction(this.fragment.getActiveLayer(), event.poi, this.fragment.getReferenceImageUrl(event.poi), event.selected, getViewModeTag());
        }
    }

    public void onEvent(PoiUpdateEvent event) {
        Layer20 layer = this.fragment.getActiveLayer();
        // A POI-less update means a video started from a QR code, which is tracked by an id
        // generated from the label.
        if(event.poi != null) {
            Analytics.trackVideoStarted(layer, event.poi, this.fragment.getReferenceImageUrl(event.poi), event.selected, getViewModeTag());
        } else {
            Analytics.trackQrVideoStarted(QRCodeController.generateQRCodeId(event.label), event.label);
        }

        Poi poi2 = SdkConverter.convertPoi(event.poi);
        if(poi2 == null) {
            poi2 = new Poi("qr", "video/mp4", event.label, null, null, null);
        }

        this.fragment.sdkClient.onVideoPlaybackStarted(SdkConverter.convertLayer(layer), poi2);
    }
}
