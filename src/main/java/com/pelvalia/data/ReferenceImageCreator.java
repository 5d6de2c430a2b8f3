/*
 * Rebuilds ReferenceImage instances from a Parcel by passing it to their constructor, and
 * allocates typed arrays of a requested size.
 */
package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ReferenceImageCreator implements Parcelable.Creator<ReferenceImage> {
	@SuppressWarnings("synthetic-access")
	public ReferenceImage createFromParcel(Parcel in) {
		return new ReferenceImage(in);
	}

	public ReferenceImage[] newArray(int size) {
		return new ReferenceImage[size];
	}
}
