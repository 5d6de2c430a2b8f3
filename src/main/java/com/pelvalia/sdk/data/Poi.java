package com.pelvalia.sdk.data;

import android.location.Location;

/**
 * An augment as the SDK's client sees it. The client reads none of its values, so it keeps none.
 */
public final class Poi {

    public Poi(String id, String attributionId, String attributionLinkUrl, String referenceImage,
            Location location, String anchorPoiId) {
    }
}
