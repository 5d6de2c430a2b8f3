/*
 * Builds a GeoController from the "layer" argument in onCreate. It then either waits for an info
 * or filter activity result, or loads POIs straight away, from the launch URI's query parameters
 * when one is given. The brief info, status and audio views are only created later in
 * onCreateView, so code that can run earlier checks rootView, briefInfoView or getView() first.
 * onResume binds the status view and subscribes to layer updates, and onPause undoes both, while
 * event bus registration spans onCreate to onDestroy.
 */
package com.pelvalia.player.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.WebActivity;
import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.controllers.LayerUpdateListener;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.R;
import com.pelvalia.player.events.FragmentAttachedEvent;
import com.pelvalia.player.events.FragmentDetachedEvent;
import com.pelvalia.player.geo.FilterSettingsActivity;
import com.pelvalia.player.geo.controller.GeoActionHandler;
import com.pelvalia.player.geo.controller.GeoController;
import com.pelvalia.player.geo.ui.StatusView;
import com.pelvalia.player.geo.ui.biw.BriefInfoView;
import com.pelvalia.ui.AudioPlayerView;
import com.pelvalia.ui.StateListener;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.IntentUtils;
import com.pelvalia.util.RequestParams;

import java.util.List;

/**
 * Fragment showing a geo layer together with its brief info view,
 * status view and audio player.
 */
public class GeoFragment extends BaseLayerFragment implements LayerUpdateListener, StateListener {
    private static final String TAG = GeoFragment.class.getSimpleName();

    private View rootView;
    private BriefInfoView briefInfoView;
    private AudioPlayerView audioPlayerView;
    private StatusView statusView;

    @Override
    protected AudioPlayerView getAudioView() {
        return audioPlayerView;
    }

    /**
     * There are two routes, and both start on the parent fragment with request code 101, so the
     * parent receives the result. When the layer has an info page with a non-null URL, that page
     * opens in WebActivity, built with RequestParams and the layer name; otherwise
     * FilterSettingsActivity opens with the layer itself.
     */
    public void openLayerInfo() {
        Layer20 layer20 = getController().getLayer();
        if (layer20.hasInfoPage() && layer20.getInfoPageUrl() != null) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("UrlToOpen",
                    RequestParams.getInstance().buildUrlWithParams(layer20.getInfoPageUrl(), layer20.getName()));
            intent.putExtra("Title", layer20.getTitle());
            getParentFragment().startActivityForResult(intent, 101);
        } else {
            Intent intentOpenLayerInfoForResult = new Intent(getActivity(), FilterSettingsActivity.class);
            intentOpenLayerInfoForResult.putExtra("extra:layer", getController().getLayer());
            getParentFragment().startActivityForResult(intentOpenLayerInfoForResult, 101);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the audio player was visible and got hidden, which consumes the back
        // press; false lets it through.
        return hideAudioPlayer();
    }

    private boolean hideAudioPlayer() {
        if (audioPlayerView.getVisibility() == View.VISIBLE) {
            audioPlayerView.hide();
            return true;
        }
        return false;
    }

    @Override
    public void setPadding(Rect padding) {
        super.setPadding(padding);
        if (rootView != null) {
            // Only top and bottom are applied. Before onCreateView, rootView is null, but
            // onCreateView applies the stored padding itself, so nothing is lost.
            rootView.setPadding(0, this.padding.top, 0, this.padding.bottom);
        }
    }

    @Override
    protected void attachControllerFull(BasePoiController controller,
            Uri initialIntentData, boolean processed) {

        super.attachControllerFull(controller, initialIntentData, processed);
        // During onCreate the views do not exist yet, so onCreateView hands the controller to
        // briefInfoView itself; this branch covers later attachments.
        if (briefInfoView != null) {
            briefInfoView.setLayerController((GeoController) controller);
        }
    }

    @Override
    public void onRadiusChanged(Layer20 layer20, int radius) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        Layer20 layerArg = null;
        Uri initialIntentData = null;
        if (arguments != null) {
            layerArg = arguments.getParcelable("layer");
            initialIntentData = arguments.getParcelable("uri");
        }
        if (layerArg != null) {
            final Layer20 layer20 = layerArg;
            GeoController controller = new GeoController(layer20, AppContext.getInstance().getLocationProvider());
            GeoActionHandler actionHandler = new GeoActionHandler(layer20);
            controller.setActionHandler(actionHandler);
            attachControllerFull(controller, initialIntentData, false);

            // The || short-circuits, so openFilterSettings runs only when openLayerUrl returns
            // false. If either returns true, the initial load below is skipped.
            awaitingResult = openLayerUrl() || openFilterSettings();

            if (!awaitingResult) {
                // here open by url
                if (initialIntentData != null) {
                    // The URI is kept on the layer's launch data and its query parameters are
                    // scheduled as the first request; without a URI the controller just refreshes.
                    layer20.getLaunchData().setUri(initialIntentData);
                    getController().scheduleRequest(IntentUtils.parseQueryParams(initialIntentData));
                } else {
                    getController().refresh();
                }
            }
        } else {
            // A missing or null "layer" argument aborts creation here, before anything is
            // registered on the event bus.
            throw new IllegalArgumentException("Layer not found in arguments");
        }
        EventBusHolder.getEventBus().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layar_fragment_geo, container, false);
        rootView.setPadding(0, padding.top, 0, padding.bottom);

        briefInfoView = (BriefInfoView) rootView.findViewById(R.id.biw);
        // onCreate has already attached the controller, so it is available to the brief info view
        // here.
        briefInfoView.setLayerController((GeoController) getController());
        briefInfoView.setFragmentManager(getFragmentManager());
        audioPlayerView = (AudioPlayerView) rootView.findViewById(R.id.audio_view);
        statusView = (StatusView) rootView.findViewById(R.id.status_view);

        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBusHolder.getEventBus().unregister(this);
        super.onDestroy();
    }

    public void onEvent(final FragmentDetachedEvent event) {
        // Events can arrive before onCreateView or after the view is gone, so getView() guards the
        // access to briefInfoView.
        if (getView() != null) {
            briefInfoView.onRadiusChanged(5);
        }
    }

    public void onEvent(final FragmentAttachedEvent event) {
        if (getView() != null) {
            briefInfoView.onRadiusChanged(4);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the status view and this layer listener are only wired while
        // the fragment is resumed.
        statusView.unbind();
        getController().removeLayerListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        statusView.bind(getController().getPoiStore());
        getController().addLayerListener((LayerUpdateListener) this);
    }

    @Override
    public void onPoisUpdated(Layer20 layer, List all, List added, List removed) {
        // Any POI change, even one with empty lists, refreshes the watermark.
        updateWatermark(true);
    }
}
