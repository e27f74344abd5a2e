/*
 * Parcelable creator for Discuss, whose overridden methods forward to createInstance and
 * createArray.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Discuss through Discuss(Parcel). newArray returns an array of nulls of the requested size.
 */
final class DiscussCreator implements Parcelable.Creator<Discuss> {

	@Override
	public Discuss createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Discuss[] newArray(int size) {
		return createArray(size);
	}

	public Discuss[] createArray(int size) {
		return new Discuss[size];
	}

	public Discuss createInstance(Parcel src) {
		return new Discuss(src);
	}

}
