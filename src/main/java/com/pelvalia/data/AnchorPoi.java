package com.pelvalia.data;

import android.text.TextUtils;

/** An anchor on another POI of the layer, named by its id. */
public class AnchorPoi extends Anchor {

	private final String poiId;

	public AnchorPoi(String poiId) {
		this.poiId = poiId;
	}

	@Override
	public AnchorKind getKind() {
		return AnchorKind.POI;
	}

	public String getPoiId() {
		return poiId;
	}

	/** What the anchor refers to: the POI's id. */
	public String getReferenceId() {
		return poiId;
	}

	/** The same POI: a refreshed POI on it keeps its node (PoiNode.updatePoi). */
	@Override
	public boolean equals(Object o) {
		return o instanceof AnchorPoi && TextUtils.equals(poiId, ((AnchorPoi) o).poiId);
	}

	@Override
	public int hashCode() {
		return poiId == null ? 0 : poiId.hashCode();
	}
}
