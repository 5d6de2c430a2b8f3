package com.pelvalia.sdk.data;

import android.location.Location;

/**
 * An augment as the SDK's client sees it: an immutable, read-only copy. At most one of the
 * location, the reference image and the anchoring POI's id is set, after the augment's anchor.
 */
public final class Poi {
    private final String id;
    private final String attributionId;
    private final String attributionLinkUrl;
    private final String referenceImage;
    private final Location location;
    private final String anchorPoiId;

    public Poi(String id, String attributionId, String attributionLinkUrl, String referenceImage,
            Location location, String anchorPoiId) {
        this.id = id;
        this.attributionId = attributionId;
        this.attributionLinkUrl = attributionLinkUrl;
        this.referenceImage = referenceImage;
        this.location = location;
        this.anchorPoiId = anchorPoiId;
    }

    public String getId() {
        return id;
    }

    public String getAttributionId() {
        return attributionId;
    }

    public String getAttributionLinkUrl() {
        return attributionLinkUrl;
    }

    /** The name of the reference image the augment is anchored to, or null. */
    public String getReferenceImage() {
        return referenceImage;
    }

    /** Where the augment is, or null when it is not anchored to a location. */
    public Location getLocation() {
        return location;
    }

    /** The id of the augment this one is anchored to, or null. */
    public String getAnchorPoiId() {
        return anchorPoiId;
    }

    @Override
    public String toString() {
        return "Poi[" + id + "]";
    }
}
