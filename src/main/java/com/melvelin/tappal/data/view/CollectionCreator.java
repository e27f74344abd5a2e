/*
 * Parcelable creator for Collection, whose overridden methods forward to the public createInstance
 * and createArray so direct callers and the framework build it alike.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Collection through Collection(Parcel). newArray returns an array of nulls of the requested size.
 */
final class CollectionCreator implements Parcelable.Creator<Collection> {

	@Override
	public Collection createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Collection[] newArray(int size) {
		return createArray(size);
	}

	public Collection[] createArray(int size) {
		return new Collection[size];
	}

	public Collection createInstance(Parcel src) {
		return new Collection(src);
	}

}
