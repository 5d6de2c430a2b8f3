package com.pelvalia.data;

import android.text.TextUtils;

/** An anchor on a reference image of the layer, named by the image's name. */
public class AnchorReferenceImage extends Anchor {

	private final String name;

	public AnchorReferenceImage(String name) {
		this.name = name;
	}

	@Override
	public AnchorKind getKind() {
		return AnchorKind.REFERENCE_IMAGE;
	}

	public String getName() {
		return name;
	}

	/** The image's name, the key the tracker knows it by. */
	public String getImageId() {
		return name;
	}

	/** What the anchor refers to: the image's name. */
	public String getReferenceId() {
		return name;
	}

	/** The same image: a refreshed POI on it keeps its node (PoiNode.updatePoi). */
	@Override
	public boolean equals(Object o) {
		return o instanceof AnchorReferenceImage && TextUtils.equals(name, ((AnchorReferenceImage) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
