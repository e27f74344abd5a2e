/*
 * Rebuilds EmptyData objects from a Parcel: createFromParcel and newArray delegate to typed
 * helpers that call EmptyData's Parcel constructor or allocate an array.
 */
package com.melvelin.tappal.net;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyDataCreator implements Parcelable.Creator {

	public EmptyData createItem(Parcel parcel) {
		return new EmptyData(parcel);
	}

	public EmptyData[] createArray(int size) {
		return new EmptyData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

}
