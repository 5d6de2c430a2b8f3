/*
 * Rebuilds Transform instances from a Parcel by passing it to their constructor, and allocates
 * typed arrays of a requested size.
 */
package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TransformCreator implements Parcelable.Creator<Transform> {
	@SuppressWarnings("synthetic-access")
	public Transform createFromParcel(Parcel in) {
		return new Transform(in);
	}

	public Transform[] newArray(int size) {
		return new Transform[size];
	}
}
