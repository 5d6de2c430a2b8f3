/*
 * Receives bitmaps loaded by the ImageLoadTarget base and hands them to the brief info view's POI
 * image through deliverBitmap; BriefInfoViewHandler starts and cancels the loads.
 */
package com.pelvalia.player.geo.ui.biw;

import android.graphics.Bitmap;

import com.pelvalia.data.cache.ImageLoadTarget;

/**
 * Updates the poi image after loading it.
 */
class BriefInfoViewImageCache extends ImageLoadTarget {

    final BriefInfoView view;

    BriefInfoViewImageCache(BriefInfoView view) {
        super();
        this.view = view;
    }

    @Override
    protected void onBitmapLoaded(Bitmap result) {
        deliverBitmap(view.poiImageView, result);
    }
}
