/*
 * Hosts the SDK's AR view by swapping two child fragments: a content fragment (an AR scene or a
 * map) and a controller fragment (a vision or a location layer controller). Layers arrive through
 * openLayer, which checks layerCache and sends a LayerDetailRequest whose LayerLoadCallback calls
 * showLayerWithUri; that method picks the fragments from the layer kind. The public setters store
 * each option in a field and push it to the live fragment, and createArFragment or the show
 * methods copy the stored values into fragments made later. Lifecycle callbacks tie in the event
 * bus handler, analytics sessions and runtime permission prompts, and a denied permission leads to
 * a dialog shown on the next resume.
 */
package com.pelvalia.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvalia.RenderListener;
import com.pelvalia.api.LayerDetailRequest;
import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.data.Action;
import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.AnchorReferenceImage;
import com.pelvalia.data.MessageListener;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.localytics.Analytics;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.FragmentActionExecutor;
import com.pelvalia.player.PlatformType;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.R;
import com.pelvalia.player.events.ControllerEvent;
import com.pelvalia.player.fragments.ArSceneFragment;
import com.pelvalia.player.fragments.BaseLayerFragment;
import com.pelvalia.player.fragments.LayerMapFragment;
import com.pelvalia.player.fragments.LocationLayerFragment;
import com.pelvalia.player.fragments.ScreenshotFragment;
import com.pelvalia.player.fragments.VisionFragment;
import com.pelvalia.sdk.data.Layer;
import com.pelvalia.sdk.data.Poi;
import com.pelvalia.ui.StateListener;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.SdkConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layar SDK Fragment.
 *
 * <p>This fragment shows AR overlays and can be added to any Android application.
 *
 * See also the {@link com.pelvalia.sdk.LayarSDKActivity} class.
 *
 */
public final class LayarSDKFragment extends Fragment implements ActionExecutor, StateListener
{
    private static final String TAG = LayarSDKFragment.class.getSimpleName();

    /**
     * Raw map from layer id to Layer20. LayerLoadCallback writes it after each successful load,
     * and loadLayer reads it.
     */
    Map layerCache = new HashMap();


    private boolean defaultPopOutUiEnabled = true;
    private boolean defaultScanUiEnabled = true;
    private boolean showRadar = true;

    private boolean popOutShowPreviewImage = true;
    private boolean popOutTrackingEnabled = false;
    private boolean popOutFitContent = true;
    private boolean popOut3DEnabled = true;

    private boolean popOut3DTiltEnabled = true;

    /**
     * A single Rect instance; setSystemWindowPadding copies new values into it rather than
     * replacing it.
     */
    private Rect systemWindowPadding = new Rect(0, 0, 0, 0);

    /**
     * Package-private because FragmentEventHandler inspects it for the view mode tag. In this
     * class it holds an ArSceneFragment or a LayerMapFragment.
     */
    Fragment contentFragment;
    /**
     * Stays null until a layer is shown or scan mode is opened, so methods that dereference it
     * without a check need one of those first.
     */
    private BaseLayerFragment controllerFragment;

    /**
     * Starts as a default client; onCreate binds it to this fragment, and setSdkClient can replace
     * it.
     */
    LayarSDKClient sdkClient = new LayarSDKClient();

    /**
     * True from onCreate until onDestroy; closeScreenshotMode only touches the child fragment
     * manager while it is set.
     */
    private boolean attached = false;

    private boolean cameraPermissionGranted = false;
    private boolean locationPermissionGranted = false;

    /**
     * A denial dialog prepared in onRequestPermissionsResult and held here until the next onResume
     * shows it.
     */
    private LayarSDKFragment.PermissionDialogFragment permissionDialog = null;

    /**
     * Created in onCreate and bound to the thread that runs onCreate.
     */
    private Handler mainHandler;
    /**
     * Held as Object because it is only handed to the event bus, which finds its onEvent methods
     * itself.
     */
    private Object eventHandler = new FragmentEventHandler(this);
    private Runnable pendingRunnable = null;

    /**
     * Hides the pop out segment of the scan user interface.
     *
     * @param enabled <code>true</code> to show the pop out UI, <code>false</code> to hide it
     */
    public void setDefaultPopOutUIEnabled(boolean enabled) {
        // The stored value also reaches any VisionFragment created later by showLayerWithUri or
        // openScanMode.
        this.defaultPopOutUiEnabled = enabled;
        if(this.controllerFragment instanceof VisionFragment) {
            ((VisionFragment)this.controllerFragment).setDetachVisible(enabled);
        }
    }

    /**
     * Hides the scanner user interface.
     *
     * @param enabled <code>true</code> to show the scanner UI, <code>false</code> to hide it
     */
    public void setDefaultScanUIEnabled(boolean enabled) {
        this.defaultScanUiEnabled = enabled;
        if(this.controllerFragment instanceof VisionFragment) {
            ((VisionFragment)this.controllerFragment).setScanViewVisible(enabled);
        }
    }

    /**
     * Whether to show the radar in the AR view. When using map view, this parameter is ignored.
     *
     */
    public void setShowRadar(boolean show) {
        this.showRadar = show;
        if(this.contentFragment instanceof ArSceneFragment) {
            ((ArSceneFragment)this.contentFragment).setLocationNodeEnabled(show);
        }
    }

    /**
     * <p>Whether to show the preview image while popping out.
     */
    public void setPopOutShowPreviewImage(boolean showPreviewImage) {
        this.popOutShowPreviewImage = showPreviewImage;
        if(this.contentFragment instanceof ArSceneFragment) {
            ((ArSceneFragment)this.contentFragment).setDetachBackdropEnabled(showPreviewImage);
        }
    }

    /**
     *  Whether to keep tracking the pop out content after popping out.
     *
     */
    public void setPopOutTrackingEnabled(boolean trackingEnabled) {
        this.popOutTrackingEnabled = trackingEnabled;
        if(this.contentFragment instanceof ArSceneFragment) {
            ((ArSceneFragment)this.contentFragment).setTrackingLocked(trackingEnabled);
        }
    }

    /**  Whether to fit the content of a layer when popping out.
     *
     *  If you are not using pop out functionality, this parameter has no effect.
     *
     */
    public void setPopOutFitContent(boolean fitContent) {
        this.popOutFitContent = fitContent;
        if(this.contentFragment instanceof ArSceneFragment) {
            ((ArSceneFragment)this.contentFragment).setLabelsVisible(fitContent);
        }
    }

    /**
     * <p>Whether to enable the 3D mode of the pop out. Once set, the value is also applied to
     * every AR view created afterwards.
     *
     */
    public void setPopOut3DModeEnabled(boolean enabled) {
        this.popOut3DEnabled = enabled;
        // Marks an explicit choice. Until this is called, createArFragment leaves each new AR
        // fragment's own animation default untouched.
        this.popOut3DSet = true;
        if(this.contentFragment instanceof ArSceneFragment) {
            ((ArSceneFragment)this.contentFragment).setDetachAnimated(this.popOut3DEnabled);
        }
    }

    private boolean popOut3DSet = false;

    /**
     *
     *  Controls whether to enable gyroscopic (tilt) 3D rotation of the detached model.
     *  When <code>true</code>, the model will rotate slightly when the device is tilted.
     */
    public void setPopOut3DTiltEnabled(boolean tiltEnabled) {
        this.popOut3DTiltEnabled = tiltEnabled;
        // Tilt is expressed as a detach sensitivity: 0.7 when enabled, 0 when disabled.
        // createArFragment applies the same mapping.
        if(this.contentFragment instanceof ArSceneFragment) {
            ((ArSceneFragment)this.contentFragment).setDetachSensitivity(tiltEnabled ? 0.7f : 0f);
        }
    }

    /**
     * Sets the SDK's client. If null, the default implementation ({@link LayarSDKClient} will be used.
     */
    public void setSdkClient(LayarSDKClient sdkClient) {
        // The previous client is unbound first so it no longer points at this fragment. A null
        // argument installs a fresh default client.
        if(this.sdkClient != null) {
            this.sdkClient.setFragment(null);
        }
        this.sdkClient = sdkClient == null ? new LayarSDKClient() : sdkClient;
        this.sdkClient.setFragment(this);
        if(this.controllerFragment != null) {
            this.controllerFragment.setSdkClient(this.sdkClient);
        }
    }

    /** Instructs the fragment to apply a padding to the content view.
     *
     *
     * @param rect The usable area
     */
    public void setSystemWindowPadding(Rect rect) {
        // The copy goes into the shared Rect. A location controller over the map gets this plain
        // padding here, not the extra bottom space added elsewhere.
        this.systemWindowPadding.set(rect);
        if(this.controllerFragment != null) {
            this.controllerFragment.setPadding(this.systemWindowPadding);
        }

        if(this.contentFragment instanceof ArSceneFragment) {
            ((ArSceneFragment)this.contentFragment).setVisibleRect(this.systemWindowPadding);
        }
    }

    /**
     * Triggers a pop out. When in map view mode, nothing will happen.
     *
     * @return true if the pop out was triggered
     */
    public boolean triggerPopOut() {
        // Returns false when a pop out is already showing or the controller is not the vision one,
        // as in map or location mode.
        if(!isInPopOutMode() && this.controllerFragment instanceof VisionFragment) {
            return ((VisionFragment) this.controllerFragment).popOutLayer();
        } else {
            return false;
        }
    }

    /**
     * Triggers a pop out. When in map view mode, nothing will happen.
     *
     * @param url The URL to pop out
     *
     * @return true if the pop out was triggered
     */
    public boolean triggerPopOut(String url) {
        if(!isInPopOutMode() && this.controllerFragment instanceof VisionFragment) {
            return ((VisionFragment) this.controllerFragment).detachFromImage(url);
        } else {
            return false;
        }
    }

    /**
     * Returns <code>true</code> if the AR fragment is in pop out mode, <code>false</code> otherwise.
     *
     * This method will return <code>false</code> if the map fragment is being shown.
     *
     */
    public boolean isInPopOutMode() {
        if(this.contentFragment instanceof ArSceneFragment) {
            return ((ArSceneFragment)this.contentFragment).isDetachmentActive();
        }
        return false;
    }

    /**
     * Returns <code>true</code> if the user is in Scan Mode, <code>false</code> otherwise.
     *
     */
    public boolean isInScanMode() {
        return this.controllerFragment instanceof VisionFragment;
    }

    /**
     * Triggers a scan.
     *
     * Only works when in Scan Mode. See {@link #isInScanMode()}
     *
     */
    public void triggerScan() {
        if(this.controllerFragment instanceof VisionFragment) {
            ((VisionFragment)this.controllerFragment).triggerScan();
        }
    }

    /**
     * Creates the AR fragment and initializes it with the current settings.
     *
     */
    private ArSceneFragment createArFragment() {
        // Applies every stored option to a new AR scene, so fragments recreated by view switches
        // or onCreateView keep the client's settings.
        ArSceneFragment fragment = new ArSceneFragment();
        fragment.setActionExecutor(this);
        fragment.setVisibleRect(this.systemWindowPadding);
        fragment.setLocationNodeEnabled(showRadar);
        fragment.setDetachBackdropEnabled(popOutShowPreviewImage);
        fragment.setTrackingLocked(popOutTrackingEnabled);
        fragment.setLabelsVisible(popOutFitContent);
        fragment.setDetachSensitivity(popOut3DTiltEnabled ? .7f : 0f);
        if(popOut3DSet) {
            fragment.setDetachAnimated(popOut3DEnabled);
        }

        return fragment;
    }

    /**
     * Returns the reference image id for POIs anchored to a reference image, and null for other
     * anchor kinds. poi and poi.anchor must not be null.
     */
    String getReferenceImageUrl(POI poi) {
        return poi.anchor.getKind() == AnchorKind.REFERENCE_IMAGE ? ((AnchorReferenceImage)poi.anchor).getImageId() : null;
    }


    private void loadLayer(String layerId, Uri uri) {

        // A cached layer is shown at once with a null URI, but the request below is still sent; on
        // success the callback caches the result and shows the layer again with the real URI.
        if(layerCache.containsKey(layerId)) {
            showLayer((Layer20) layerCache.get(layerId));
        }

        LayerDetailRequest request = new LayerDetailRequest(layerId);
        request.execute(new LayerLoadCallback(this, uri));
    }

    /**
     * Opens the layer with the given id.
     *
     * @param id The layer ID
     */
    public void openLayer(String id) {
        loadLayer(id, null);
    }

    /**
     * Opens the layer at the given URI. Supported URI schemes:
     * <li>ar://
     * <li>http://
     * <li>layar://
     *
     * @param base The URI
     */
    public void openLayer(Uri base) {
        String id = null;
        if("http".equals(base.getScheme())) {
            id = base.getLastPathSegment();
        } else if("layar".equals(base.getScheme())) {
            id = base.getAuthority();
        } else if("ar".equals(base.getScheme())) {
            id = Uri.encode("ar://" + base.getAuthority() + base.getPath());
        }
        loadLayer(id, base);
    }

    void showLayer(Layer20 layer) {
        showLayerWithUri(layer, (Uri) null);
    }

    /**
     * Shows the given layer. This will automatically switch the contentFragment and controllerFragment based
     * on the selected layer.
     *
     * @param layer Layer20 layer to choose the contentFragment and controllerFragment
     * @param uri Uri the Uri that was used to fetch the layer.
     */
    void showLayerWithUri(Layer20 layer, Uri uri) {
        // Any open screenshot overlay is popped first so it does not sit above the new layer.
        closeScreenshotMode();

        // The bundle only reaches the location controller as its arguments; the vision path passes
        // the layer and URI through VisionFragment.showLayer instead.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("layer", layer);
        bundle.putParcelable("uri", uri);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if(layer.isVisionLayer()) {
            // Existing AR and vision fragments are reused and only missing ones are created. The
            // AR fragment must exist first because the new VisionFragment takes it as its vision
            // manager.
            if(!(this.contentFragment instanceof ArSceneFragment)) {
                this.contentFragment = createArFragment();
                transaction.replace(R.id.layar_content_fragment, this.contentFragment, "AR_FRAGMENT");
            }
            if(!(this.controllerFragment instanceof VisionFragment)) {
                VisionFragment vfragment = new VisionFragment();
                vfragment.setVisionManager((ArSceneFragment)this.contentFragment);
                vfragment.setDetachVisible(this.defaultPopOutUiEnabled);
                vfragment.setScanViewVisible(this.defaultScanUiEnabled);
                this.controllerFragment = vfragment;
                this.controllerFragment.setPadding(this.systemWindowPadding);

                transaction.replace(R.id.layar_controller_fragment, this.controllerFragment);
            }

            ((VisionFragment) this.controllerFragment).showLayer(layer, uri);
        } else {
            // Location permission is requested with request code 0 without waiting for the answer;
            // the layer opens either way.
            if(!this.locationPermissionGranted) {
                requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
            LocationLayerFragment controllerFragment = new LocationLayerFragment();
            controllerFragment.setArguments(bundle);

            this.controllerFragment = controllerFragment;
            // Over the map, the controller gets 24 dp of extra bottom padding, converted to pixels
            // by density; at density 2.0 the bottom grows by 48 px.
            if(isMapsAvailable() && this.contentFragment instanceof LayerMapFragment) {
                Rect padding = new Rect(this.systemWindowPadding);
                padding.bottom += (24 * getResources().getDisplayMetrics().density);
                this.controllerFragment.setPadding(padding);
            } else {
                this.controllerFragment.setPadding(this.systemWindowPadding);
            }
            transaction.replace(R.id.layar_controller_fragment, this.controllerFragment);
        }

        // Applies to whichever controller is current, reused or new, so a replaced SDK client also
        // reaches a reused VisionFragment.
        this.controllerFragment.setPlayer(this);
        this.controllerFragment.setSdkClient(this.sdkClient);

        transaction.replace(R.id.layar_controller_fragment, this.controllerFragment);
        transaction.commit();
    }

    /**
     * Shows augmented reality overlays.
     *
     */
    public void openScanMode() {
        // Does the same fragment setup as a vision layer but loads no layer, and clears overlays
        // left by a previous one.
        closeScreenshotMode();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if(!(this.contentFragment instanceof ArSceneFragment)) {
            this.contentFragment = createArFragment();
            transaction.replace(R.id.layar_content_fragment, this.contentFragment, "AR_FRAGMENT");
        }
        if(!(this.controllerFragment instanceof VisionFragment)) {
            VisionFragment vfragment = new VisionFragment();
            vfragment.setVisionManager((ArSceneFragment)this.contentFragment);
            vfragment.setSdkClient(sdkClient);
            vfragment.setDetachVisible(this.defaultPopOutUiEnabled);
            vfragment.setScanViewVisible(this.defaultScanUiEnabled);
            this.controllerFragment = vfragment;
            this.controllerFragment.setPadding(this.systemWindowPadding);
            transaction.replace(R.id.layar_controller_fragment, this.controllerFragment);
        }

        this.controllerFragment.setPlayer(this);
        this.controllerFragment.setSdkClient(this.sdkClient);
        this.controllerFragment.dismissOverlays();
        transaction.commit();
        // Posting a null controller tells listeners, and those that register later, that no layer
        // controller is active, for example so the options menu gets rebuilt.
        EventBusHolder.getEventBus().postSticky(new ControllerEvent(null));
    }

    /**
     * Opens the filter view.
     */
    public void openFilters() {
        if(this.controllerFragment instanceof LocationLayerFragment) {
            ((LocationLayerFragment) this.controllerFragment).openFilters();
        } else {
            // Filters only exist for location layers, so any other controller is a state error.
            throw new IllegalStateException("Expected " + LocationLayerFragment.class.getSimpleName() + ", got " + this.controllerFragment.getClass().getSimpleName());
        }
    }

    /**
     * Takes a screenshot of the current AR view.
     *
     */
    public void createScreenshot(LayarSDKFragment.ScreenshotListener listener) {
        // When the content cannot render (the map), a toast is shown and the listener still gets a
        // callback, with null. Otherwise ScreenshotCallback forwards the rendered bitmap.
        if(!(this.contentFragment instanceof RenderListener)) {
            Toast.makeText(getActivity(), R.string.cant_take_screenshot, Toast.LENGTH_SHORT).show();
            if(listener != null) {
                listener.onScreenshotReady(null);
            }
        } else {
            ((RenderListener) this.contentFragment).onRender(new ScreenshotCallback(this, listener));
        }
    }

    /**
     * Opens the screenshot menu. This menu can be used to optionally share the current screen.
     *
     */
    public void openScreenshotMode() {
        if(!(this.contentFragment instanceof RenderListener)) {
            Toast.makeText(getActivity(), R.string.cant_take_screenshot, Toast.LENGTH_SHORT).show();
        } else {
            // Added on top in its own container and pushed under the back stack name "screenshot",
            // which closeScreenshotMode later pops by name.
            ScreenshotFragment fragment = new ScreenshotFragment();
            fragment.setContentPadding(this.systemWindowPadding);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.layar_screenshot_fragment, fragment);
            transaction.addToBackStack("screenshot");
            transaction.commit();
            if(this.contentFragment instanceof ArSceneFragment) {
                ArSceneFragment arScene = (ArSceneFragment)this.contentFragment;
                arScene.setLocationNodeHidden(true); // hide the location node
                fragment.setOverlay(arScene);
            }
            this.sdkClient.onScreenshotModeOpened();
        }
    }

    /**
     * The location node is always re-shown. The method returns true only when a "screenshot" entry
     * was popped, so onBackPressed consumes the key in that case alone. The close is not tracked
     * while ScreenshotFragment.capturing is set.
     */
    private boolean closeScreenshotMode() {
        if(this.contentFragment instanceof ArSceneFragment) {
            ((ArSceneFragment)this.contentFragment).setLocationNodeHidden(false); // show location node
        }
        if(this.attached && getChildFragmentManager().popBackStackImmediate("screenshot", FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            // analytics
            if(!ScreenshotFragment.capturing && getCurrentLayer() != null) {
                Analytics.trackScreenshotClosed(getCurrentLayer().getName());
            }
            this.sdkClient.onScreenshotModeClosed();
            return true;
        }
        return false;
    }

    /**
     * Closes the pop out view, if it is open.
     *
     */
    public void closePopOut() {
        if(this.controllerFragment instanceof VisionFragment) {
            ((VisionFragment)this.controllerFragment).closeDetached();
        }
    }

    /**
     * Switches between AR and map view mode.
     *
     */
    public void switchViewMode(LayarSDKFragment.ViewMode mode) {
        // Switching to the mode already shown does nothing beyond closing the screenshot view. MAP
        // needs the Maps library and a location controller, otherwise it throws.
        closeScreenshotMode();
        if(mode == LayarSDKFragment.ViewMode.MAP && !(this.contentFragment instanceof LayerMapFragment)) {
            if(!isMapsAvailable()) {
                throw new RuntimeException("Map view not supported. Please make sure the Google Services library is added and a Google Map key is added to your AndroidManifest.xml");
            }
            if(!(this.controllerFragment instanceof LocationLayerFragment)) {
                throw new IllegalStateException("Expected " + LocationLayerFragment.class.getSimpleName() + ", got " + this.controllerFragment.getClass().getSimpleName());
            }

            LayerMapFragment fragment = new LayerMapFragment();
            fragment.setMapPadding(this.systemWindowPadding);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            transaction.replace(R.id.layar_content_fragment, fragment, "MAP_FRAGMENT");
            this.contentFragment = fragment;
            transaction.commit();
            Rect padding = new Rect(this.systemWindowPadding);
            // Same 24 dp bottom allowance as showLayerWithUri uses for a location controller over
            // the map.
            padding.bottom += (24 * getResources().getDisplayMetrics().density);
            this.controllerFragment.setPadding(padding);

        }
        if(mode == LayarSDKFragment.ViewMode.AR && !(this.contentFragment instanceof ArSceneFragment)) {
            this.contentFragment = createArFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.layar_content_fragment, this.contentFragment, "AR_FRAGMENT");
            transaction.commit();

            // Returning to AR drops the map's extra bottom padding.
            this.controllerFragment.setPadding(this.systemWindowPadding);
        }
    }


    /**
     * Probes for the Google Maps class by name. Catching Exception covers ClassNotFoundException
     * when the library is absent.
     */
    private static boolean isMapsAvailable() {
        try {
            Class.forName("com.google.android.gms.maps.GoogleMap");
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Refresh the current layer, if any
     */
    public void refreshCurrentLayer() {
        BasePoiController controller = getController();
        if(controller != null) {
            controller.refreshNow();
        }
    }

    /**
     * Gets the current layer as an immutable, read-only object, or <code>null</code> if none
     */
    public Layer getCurrentLayer() {
        BasePoiController controller = getController();
        if(controller != null) {
            Layer20 layer20 = controller.getLayer();
            return SdkConverter.convertLayer(layer20);
        }
        return null;
    }

    private BasePoiController getController() {
        return this.controllerFragment != null ? this.controllerFragment.getController() : null;
    }

    /**
     * Falls back to Layer20.getEmpty() when no controller runs, so FragmentEventHandler's
     * analytics calls are given a layer object rather than null.
     */
    final Layer20 getActiveLayer() {
        BasePoiController controller = getController();
        return controller == null ? Layer20.getEmpty() : controller.getLayer();
    }

    /**
     * Anything other than the map, including no content at all, counts as AR.
     */
    public LayarSDKFragment.ViewMode getViewMode() {
        return this.contentFragment instanceof LayerMapFragment ? LayarSDKFragment.ViewMode.MAP : LayarSDKFragment.ViewMode.AR;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the controller fragment, since it may have started the activity
        // for an action.
        if(this.controllerFragment != null) {
            this.controllerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both grants are cached here and later updated by onRequestPermissionsResult;
        // showLayerWithUri reads the location flag.
        this.cameraPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        this.locationPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // When camera access is missing, camera is requested together with location, unless
        // location is already granted or its rationale should be shown. Only the camera rationale
        // case is logged.
        if(!this.cameraPermissionGranted) {
            if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                Log.d(TAG, "shouldShowRequestPermissionRationale returned true for CAMERA");
            }

            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.CAMERA);
            if(!this.locationPermissionGranted) {
                if(!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        View root = inflater.inflate(R.layout.layar_sdk_fragment, container, false);

        // A new AR fragment is always created with the view, so an existing VisionFragment is
        // pointed at it to keep it off the previous scene.
        this.contentFragment = createArFragment();
        if(this.controllerFragment instanceof VisionFragment) {
            ((VisionFragment)this.controllerFragment).setVisionManager((ArSceneFragment)this.contentFragment);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.layar_content_fragment, this.contentFragment, "AR_FRAGMENT");
        transaction.commit();

        return root;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu item ids as added in onCreateOptionsMenu
        switch(item.getItemId()) {
            case 1426:
                openFilters();
                return true;
            case 1427:
                // Shows the layer actions but reports the item as not handled.
                this.controllerFragment.showActions();
                return false;
            case 1424:
                switchViewMode(LayarSDKFragment.ViewMode.MAP);
                return true;
            case 1425:
                switchViewMode(LayarSDKFragment.ViewMode.AR);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The map/AR toggle is offered only for location layers when Maps is present, and names
        // the mode not currently shown. The actions entry depends on the controller reporting
        // actions.
        if(this.controllerFragment instanceof LocationLayerFragment) {
            if(isMapsAvailable()) {
                if(this.contentFragment instanceof ArSceneFragment) {
                    menu.add(0, 1424, 0, R.string.map_view);
                } else {
                    menu.add(0, 1425, 0, R.string.ar_view);
                }
            }
            menu.add(0, 1426, 0, R.string.filters);
        }
        if(this.controllerFragment != null && this.controllerFragment.hasActions()) {
            menu.add(0, 1427, 0, R.string.layer_actions);
        }

    }

    public static void logMemoryUsage() {
        // Memory figures are in kilobytes and divided by 1024 for MB; a total PSS of 51200 logs as
        // 50.00 MB.
        android.os.Debug.MemoryInfo memory = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(memory);

        Log.d("MEMORY_USAGE", String.format("Memory: Pss=%.2f MB, Private=%.2f MB, Shared=%.2f MB", memory.getTotalPss() / 1024.0, memory.getTotalPrivateDirty() / 1024.0, memory.getTotalSharedDirty() / 1024.0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so the handler only receives
        // events while resumed.
        EventBusHolder.getEventBus().register(this.eventHandler);
        String sentAppKey = PlayerConfig.getInstance().getPlatform() == PlatformType.LAYAR ? "1" : "0";
        Analytics.openSession(getActivity().getBaseContext(), sentAppKey, "1");
        // A dialog prepared by a permission result is shown once here and then cleared.
        if(this.permissionDialog != null) {
            Log.d(TAG, "Have to show permission dialog");
            this.permissionDialog.show(getFragmentManager(), "PermissionDialog");
            this.permissionDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHolder.getEventBus().unregister(this.eventHandler);
        Analytics.closeSession(getActivity().getBaseContext());
        this.mainHandler.removeCallbacks(this.pendingRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The names and results arrays are parallel. A camera denial always prepares a dialog. A
        // location denial prepares one only when location was the sole permission requested, as
        // from showLayerWithUri, so a combined request from onAttach with camera granted and
        // location denied shows nothing.
        for(int i = 0; i < permissions.length; i++) {
            if(Manifest.permission.CAMERA.equals(permissions[i])) {
                this.cameraPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if(!this.cameraPermissionGranted) {
                    this.permissionDialog = new LayarSDKFragment.PermissionDialogFragment();
                    this.permissionDialog.setMessageResId(R.string.layar_permission_camera);
                }
            }
            if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                this.locationPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // The location provider is told to re-check on every location result, grant or
                // denial.
                AppContext.getInstance().getLocationProvider().refreshPermission(getContext());
                if(permissions.length == 1 && !locationPermissionGranted) {
                    this.permissionDialog = new LayarSDKFragment.PermissionDialogFragment();
                    this.permissionDialog.setMessageResId(R.string.layar_permission_location);
                }
            }
        }
        Log.d(TAG, "onRequestPermissionsResult: " + Arrays.toString(permissions) + " => " + Arrays.toString(grantResults));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding the client here lets it reach this fragment before any view exists.
        this.attached = true;
        this.sdkClient.setFragment(this);

        this.mainHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sticky null controller tells listeners, including ones registering later, that no
        // layer controller is active any more.
        EventBusHolder.getEventBus().postSticky(new ControllerEvent(null));
        this.attached = false;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed by closing a screenshot, then by a controller that handles state, then
        // by the SDK client, in that order.
        if(!closeScreenshotMode()) {
            if(this.controllerFragment instanceof StateListener && ((StateListener)this.controllerFragment).onBackPressed()) {
               return true;
            } else if (this.sdkClient.onBackPressed()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void executeAction(Layer20 layer20, POI poi, Action action) {
        Layer layer = SdkConverter.convertLayer(layer20);
        Poi sdkPoi = SdkConverter.convertPoi(poi);
        com.pelvalia.sdk.data.Action sdkAction = new com.pelvalia.sdk.data.Action(action.getLabel(), action.getUri(), action.getContentType(), action.getMethod());

        if(this.sdkClient.shouldTriggerAction(layer, sdkPoi, sdkAction)) {
            FragmentActionExecutor executor = new FragmentActionExecutor(this);
            // Only a controller that is a MessageListener serves as intent launcher and supplies
            // the layer controller.
            if(this.controllerFragment instanceof MessageListener) {
                executor.setIntentLauncher(this.controllerFragment);
                executor.setLayerController(getController());
            }
            executor.executeAction(layer20, poi, action);
            this.sdkClient.onActionTriggered(layer, sdkPoi, sdkAction);
        }
    }

    /**
     * Keeps its message resource id in saved state so a recreated dialog shows the same text, and
     * its positive button opens the app settings.
     */
    public static class PermissionDialogFragment extends DialogFragment {
        static final String TAG = PermissionDialogFragment.class.getSimpleName();

        private int messageResId;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The saved id wins when present; otherwise the value set before showing is kept.
            if (savedInstanceState != null) {
                this.messageResId = savedInstanceState.getInt("messageResId", this.messageResId);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(this.messageResId)
                .setPositiveButton(R.string.no_connection_settings,
                    new SettingsClickListener(this)
                );

            return builder.create();
        }

        public void setMessageResId(int resId) {
            this.messageResId = resId;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("messageResId", this.messageResId);
        }
    }

    public interface ScreenshotListener {
        /**
         * Receives the captured bitmap, or null when the current view cannot be captured.
         */
        void onScreenshotReady(Bitmap bitmap);
    }

    /**
     * How the fragment shows a location layer: the camera view or the map.
     */
    public enum ViewMode {
        AR, MAP
    }
}
