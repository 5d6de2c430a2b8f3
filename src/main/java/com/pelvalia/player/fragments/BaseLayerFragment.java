/*
 * Base fragment that holds one BasePoiController at a time and wires it to the ActionExecutor and
 * to itself as result callback. It also routes results from the web, filter-settings and action
 * screens back into that controller. attachControllerFull stops the previous controller and posts
 * a sticky ControllerEvent. It then either starts loading right away, with filter query parameters
 * when a URI is given, or keeps the URI for openFilterSettings to apply later. onPause stops the
 * controller and records whether it was requesting, so that onResume can refresh it. The internal
 * RenderableEvent listener is registered only between onResume and onPause. Subclasses supply the
 * audio view.
 */
package com.pelvalia.player.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.pelvalia.WebActivity;
import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.controllers.ResultCallback;
import com.pelvalia.data.Action;
import com.pelvalia.data.ActionDialog;
import com.pelvalia.data.ActionFactory;
import com.pelvalia.data.MessageListener;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.fragments.ActionFragment;
import com.pelvalia.fragments.LayerInfoDialog;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.R;
import com.pelvalia.player.events.ControllerEvent;
import com.pelvalia.player.geo.FilterSettingsActivity;
import com.pelvalia.sdk.LayarSDKClient;
import com.pelvalia.ui.AudioPlayerView;
import com.pelvalia.util.IntentUtils;
import com.pelvalia.util.RequestParams;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseLayerFragment extends Fragment implements ResultCallback, MessageListener {
	private static final String TAG = BaseLayerFragment.class.getSimpleName();

	protected ActionExecutor player;
	protected LayarSDKClient sdkClient;
	BasePoiController controller;

	private Dialog dialog = null;
	protected Rect padding = new Rect(0, 0, 0, 0);
	/**
	 * Set in onPause from controller.isRequesting(); onResume refreshes the controller only when
	 * this is true.
	 */
	private boolean wasPlaying = false;
	/**
	 * Cleared by onActivityResult when a matching web, filter or action result arrives.
	 */
	protected boolean awaitingResult;
	/**
	 * Kept only when a controller is attached without auto refresh; openFilterSettings applies it
	 * to the layer's filter settings before opening the screen, and nothing here resets it.
	 */
	private Uri pendingFilterUri;

	public View.OnClickListener aboutClickListener = new AboutClickListener(this);
	/**
	 * Registered on the event bus in onResume and unregistered in onPause, so renderable events
	 * are handled only while the fragment is resumed.
	 */
	private Object eventListener = new InternalActionListener(this);

	private void showLayerInfo(Layer20 layer, POI poi, ActionDialog callback) {
		LayerInfoDialog f = new LayerInfoDialog(layer, poi, callback, player);
		f.show(getFragmentManager());
	}

	/**
	 * The returned layer carries the values edited on the filter screen. They are copied onto the
	 * current layer's filter settings in order (values, state, input), marked unchanged, and
	 * followed by an immediate refresh. A result without the extra changes nothing.
	 */
	private void handleFilterResult(Intent result) {
		Layer20 layer = result.getParcelableExtra("extra:layer");
		if (layer != null) {
			getController().getLayer().getFilterSettings().apply(layer.getFilterValues()).apply(layer.filterState)
					.apply(layer.filterInput).setChanged(false);
			getController().refreshNow();
		}
	}

	/**
	 * The web screen asks for a refresh by returning a data URI; a result without one leaves the
	 * controller alone.
	 */
	private void handleWebResult(Intent result) {
		if (hasData(result)) {
			getController().refresh();
		}
	}

	private boolean hasData(Intent result) {
		return result.getData() != null;
	}

	@Override
	public void handleIntent(Intent intent) {
		// The audio view is hidden before the new intent is loaded into it; nothing happens when
		// the subclass has no audio view yet.
		if (getAudioView() != null) {
			getAudioView().hide();
			getAudioView().load(intent, getActivity());
		}
	}

	public void setPadding(Rect p) {
		padding.set(p);
	}

	protected void attachController(BasePoiController controller) {
		attachControllerOptional(controller, true);
	}

	protected void attachControllerWithUri(BasePoiController controller, Uri uri) {
		this.attachControllerFull(controller, uri, true);
	}

	/**
	 * Replaces the current controller. The old one is stopped first, so two controllers never run
	 * together.
	 */
	protected void attachControllerFull(BasePoiController controller,
			Uri filterUri, boolean autoRefresh) {
		if (this.controller != null) {
			this.controller.stop();
		}
		this.controller = controller;
		// Posted even when the new controller is null, so sticky subscribers also learn that no
		// controller is attached.
		EventBusHolder.getEventBus().postSticky(new ControllerEvent(controller));

		if (this.controller != null) {
			this.controller.setActionHandler(player);
			this.controller.setCallback(this);
			if (autoRefresh) {
				// With auto refresh, a filter URI becomes a map of query parameters for a
				// scheduled request, and without one a plain refresh runs. Without auto refresh,
				// the URI is stored for openFilterSettings.
				if (filterUri != null) {
					Map<String, String> map = IntentUtils
							.parseQueryParams(filterUri);
					this.controller.scheduleRequest(map);
				} else {
					this.controller.refresh();
				}
			} else {
				pendingFilterUri = filterUri;
			}
		}
		// Any audio playing for the previous controller is released on every attach, including an
		// attach of null.
		if (getAudioView() != null) {
			getAudioView().release();
		}
	}

	protected void attachControllerOptional(BasePoiController controller,
			boolean autoRefresh) {
		attachControllerFull(controller, null, autoRefresh);
	}

	@Override
	public void onResult(ActionDialog callback) {
		BasePoiController controller = getController();
		if (controller != null) {
			showLayerInfo(controller.getLayer(), null, callback);
		}
	}

	/**
	 * Passes the player on to a controller that is already attached. attachControllerFull also
	 * hands the player to new controllers, so the two calls can come in either order.
	 */
	public void setPlayer(ActionExecutor player) {
		this.player = player;
		if (controller != null) {
			controller.setActionHandler(player);
		}
	}

	public void setSdkClient(LayarSDKClient client) {
		sdkClient = client;
	}

	/**
	 * Looks up the watermark in the parent fragment's view and does nothing when there is no
	 * parent fragment or that view does not exist yet. A parent view without the watermark throws.
	 * The watermark is visible only when requested and SDK mode is enabled; otherwise it is
	 * INVISIBLE, which keeps its layout space.
	 */
	protected void updateWatermark(boolean visible) {
		Fragment f = getParentFragment();
		if (f != null) {
			View view = f.getView();
			if (view != null) {
				View w = view.findViewById(R.id.layar_watermark);
				if (w == null) {
					throw new IllegalStateException(
							"Watermark view not available");
				}
				w.setOnClickListener(aboutClickListener);

				visible = visible && PlayerConfig.getInstance().isSdkModeEnabled();
				w.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	@Override
	public void onError(String errorMessage) {
		Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
	}

	protected abstract AudioPlayerView getAudioView();

	public BasePoiController getController() {
		return controller;
	}

	/**
	 * Requires an attached controller. When the controller is not ready, the layer's web URL, with
	 * the layer's URL parameters added, opens in WebActivity through the parent fragment with
	 * request code 103. It returns true in that case even when the layer has no URL, and false
	 * when the controller is ready.
	 */
	protected boolean openLayerUrl() {
		boolean handled = false;
		if (!getController().isReady()) {
			Layer20 layer = getController().getLayer();
			String layerUrl = layer.getWebUrl();
			if (layerUrl != null) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				String targetUrl = RequestParams.getInstance()
						.buildUrlWithParams(layerUrl, layer.getUrlParams());
				intent.putExtra("UrlToOpen", targetUrl);
				intent.putExtra("Title", layer.getTitle());
				getParentFragment().startActivityForResult(intent, 103);
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Requires an attached controller. It opens the filter screen with request code 102 only when
	 * the layer has filters, and returns whether the screen was opened.
	 */
	protected boolean openFilterSettings() {
		boolean handled = false;
		if (getController().getLayer().hasFilters()) {
			Intent intent = new Intent(getActivity(),
					FilterSettingsActivity.class);
			if (pendingFilterUri != null) {
				controller.getLayer().getFilterSettings().apply(pendingFilterUri);
			}
			intent.putExtra("extra:layer", getController().getLayer());
			getParentFragment().startActivityForResult(intent, 102);
			handled = true;
		}
		return handled;
	}

	/**
	 * True only when a controller is attached and its layer has at least one action.
	 */
	public boolean hasActions() {
		boolean hasActions = false;
		BasePoiController controller = getController();
		if (controller != null) {
			Layer20 layer = controller.getLayer();
			ArrayList<Action> actions = layer.getActions();
			if (actions != null && actions.size() > 0) {
				hasActions = true;
			}
		}
		return hasActions;
	}

	/**
	 * Opens the action list for the current layer with no POI; it does nothing without a
	 * controller or when the layer has no actions.
	 */
	public void showActions() {
		BasePoiController controller = getController();
		if (controller != null) {
			Layer20 layer = controller.getLayer();
			ArrayList<Action> actions = layer.getActions();

			if (actions != null && actions.size() != 0) {
				ActionFragment f = new ActionFragment(layer, null,
						actions.toArray(new Action[actions.size()]), player);
				f.show(getFragmentManager());
			}
		}
	}

	public void dismissOverlays() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 103: {
				awaitingResult = false;
				handleWebResult(data);
				break;
			}
			case 102:
			case 101: {
				awaitingResult = false;
				handleFilterResult(data);
				break;
			}
			default:
				break;
			}
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 103:
				awaitingResult = false;
				break;
			case 102:
				awaitingResult = false;
				break;
			default:
				break;

			}
		}
		if (resultCode == 11) {
			awaitingResult = false;
			Action action = ActionFactory.fromIntent(data);
			player.executeAction(null, null, action);
		}
	}

	@Override
	public void onPause() {
		// The requesting state is captured before stop() so that onResume can tell whether to
		// restart.
		if (controller != null) {
			wasPlaying = controller.isRequesting();
			controller.stop();
		}
		EventBusHolder.getEventBus().unregister(eventListener);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only a controller that was requesting when the fragment paused.
		if (controller != null && wasPlaying) {
			controller.refresh();
		}
		EventBusHolder.getEventBus().register(
				eventListener);
	}

	@Override
	public void onStop() {
		// Pauses rather than releases, so playback state survives the stop.
		if (getAudioView() != null) {
			getAudioView().pause();
		}
		super.onStop();
	}
}
