package com.pelvalia.data;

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
}
