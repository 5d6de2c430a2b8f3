/*
 * Shows a capture button over the AR view. Pressing it flashes an overlay view, asks the parent
 * LayarSDKFragment for a screenshot, and records the selected POI's reference image id for
 * SaveScreenshotTask. Padding must be set through setContentPadding before onCreateView, which
 * applies only its top and bottom. Attach and detach are announced on the event bus, and detaching
 * drops the overlay.
 */
package com.pelvalia.player.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.AnchorReferenceImage;
import com.pelvalia.data.POI;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.R;
import com.pelvalia.player.events.FragmentAttachedEvent;
import com.pelvalia.player.events.FragmentDetachedEvent;
import com.pelvalia.sdk.LayarSDKFragment;

public class ScreenshotFragment extends Fragment {
    static final String TAG = ScreenshotFragment.class.getSimpleName();

    /**
     * Static flag shared by all instances; SaveScreenshotTask sets it to false after launching the
     * viewer.
     */
    public static boolean capturing = false;

    private View rootView;
    private ArSceneFragment overlay;
    private View captureButton;
    private View flushView;
    /**
     * Filled by copying in setContentPadding rather than replaced, so the caller's Rect stays
     * separate; it starts all zero.
     */
    private Rect padding = new Rect(0, 0, 0, 0);
    /**
     * Null at first. It is reset to null when the selected POI has no reference-image
     * anchor.
     */
    String referenceImageId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layar_fragment_create_screenshot, container, false);
        // Left and right padding are always 0.
        rootView.setPadding(0, padding.top, 0, padding.bottom);
        flushView = rootView.findViewById(R.id.screenshot_flush);

        captureButton = rootView.findViewById(R.id.screenshot_button);
        captureButton.setOnClickListener(new ScreenshotClickListener(this));

        return rootView;
    }

    /**
     * Without a LayarSDKFragment parent nothing happens, not even the flash.
     */
    final void requestScreenshot() {
        if (!(getParentFragment() instanceof LayarSDKFragment)) {
            return;
        }
        LayarSDKFragment sdkFragment = (LayarSDKFragment) getParentFragment();
        animateFlash();

        sdkFragment.createScreenshot(new ScreenshotReadyListener(this));

        // Cleared on every request; SaveScreenshotTask reads this field when it runs.
        referenceImageId = null;
        if (overlay != null) {
            POI selected = overlay.getSelectedPoi();

            // The kind check guards the cast; any other anchor kind leaves the id null.
            if (selected != null && selected.anchor.getKind() == AnchorKind.REFERENCE_IMAGE) {
                AnchorReferenceImage anchor = (AnchorReferenceImage) selected.anchor;
                referenceImageId = anchor.getImageId();
            }
        }
    }

    private void animateFlash() {
        // Fades from fully opaque to transparent over 150 ms; fill-after keeps it transparent, so
        // the view stays VISIBLE but unseen.
        AlphaAnimation subtleFade = new AlphaAnimation(1.0f, 0f);
        subtleFade.setFillAfter(true);
        subtleFade.setFillBefore(true);
        subtleFade.setDuration(150);
        flushView.setVisibility(View.VISIBLE);
        flushView.startAnimation(subtleFade);
    }

    public void setContentPadding(Rect padding) {
        this.padding.set(padding);
    }

    public void setOverlay(ArSceneFragment overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBusHolder.getEventBus().post(new FragmentAttachedEvent());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHolder.getEventBus().post(new FragmentDetachedEvent());
        // Dropped so a detached fragment no longer holds the overlay.
        overlay = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
