/*
 * Parcelable creator for Append; the overridden methods forward to createInstance and createArray,
 * which callers can also use directly.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Append through Append(Parcel). newArray returns an array of nulls of the requested size.
 */
final class AppendCreator implements Parcelable.Creator<Append> {

	@Override
	public Append createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Append[] newArray(int size) {
		return createArray(size);
	}

	public Append[] createArray(int size) {
		return new Append[size];
	}

	public Append createInstance(Parcel src) {
		return new Append(src);
	}

}
