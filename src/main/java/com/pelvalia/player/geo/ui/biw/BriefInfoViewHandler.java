package com.pelvalia.player.geo.ui.biw;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pelvalia.data.POI;
import com.pelvalia.util.GeoUtils;

/**
 * Refreshes the ui elements and the content for the selected POI.
 */
class BriefInfoViewHandler extends Handler {

    final BriefInfoView view;

    /**
     * Keeps a strong reference to the view for as long as the handler lives.
     */
    BriefInfoViewHandler(BriefInfoView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
    	// drop any pending distance update.
        this.removeMessages(BriefInfoView.MSG_UPDATE_DISTANCE);

        // layerController must be set before any message arrives.
        final POI poi = view.layerController.getSelectionController().getSelectedPoi();

        // hide the view if there is nothing to show.
        if (poi == null) {
            view.currentPoi = null;
            view.setVisibility(View.GONE);
            return;
        }

        view.currentPoi = poi;

        if (msg.what == BriefInfoView.MSG_FINISH_TRANSLATION) {
            view.refresh();
        } else if (msg.what == BriefInfoView.MSG_UPDATE_DISTANCE) {
            /*
             * only update distance once per second
             */
            if (Math.abs(view.distance - poi.distance) >= 3) {
                view.distance = poi.distance;
                view.distanceView.setText(GeoUtils.formatDistance(view.distance));
            }

            sendEmptyMessageDelayed(BriefInfoView.MSG_UPDATE_DISTANCE, 1000);
        } else {
            /*
             * load and refresh the data
             */

            view.layerController.getSelectionController().isSelected();

            // Apply the new layer
            view.applyLayer(view.layerController.getLayer());

            // Show the details for the selected POI
            view.distance = poi.distance;

            view.titleView.setText(GeoUtils.replaceDistance(poi.title, view.distance));
            view.line2View.setText(GeoUtils.replaceDistance(poi.description, view.distance));
            view.attributionView.setText(GeoUtils.replaceDistance(poi.attribution, view.distance));

            // also refresh the other elements.
            view.distanceView.setVisibility(View.VISIBLE);
            view.distanceView.setText(GeoUtils.formatDistance(view.distance));

            // Cancelling and showing the placeholder keeps an image of the previous POI off the
            // new one.
            view.imageCache.cancel();
            view.setPoiImage(null);

            // only load in the expanded or collapsed mode and if there is an image.
            if (!TextUtils.isEmpty(poi.imageUrl) && (view.mode == BriefInfoView.MODE_EXPANDED || view.mode == BriefInfoView.MODE_COLLAPSED)) {
            	view.imageCache.load(poi.imageUrl);
            }

            sendEmptyMessageDelayed(BriefInfoView.MSG_UPDATE_DISTANCE, 1000);
        }
    }
}
