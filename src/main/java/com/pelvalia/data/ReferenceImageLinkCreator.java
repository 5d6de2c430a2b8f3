/*
 * Recreates ReferenceImage.Link objects for Android's Parcelable mechanism by passing the Parcel
 * to their constructor, and allocates typed arrays of the requested size.
 */
package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ReferenceImageLinkCreator implements
		Parcelable.Creator<ReferenceImage.Link> {
	@SuppressWarnings("synthetic-access")
	public ReferenceImage.Link createFromParcel(Parcel in) {
		return new ReferenceImage.Link(in);
	}

	public ReferenceImage.Link[] newArray(int size) {
		return new ReferenceImage.Link[size];
	}
}
