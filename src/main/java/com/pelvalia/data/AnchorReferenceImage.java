package com.pelvalia.data;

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
}
