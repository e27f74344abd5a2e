/*
 * Rebuilds StoreDetail objects from a Parcel through StoreDetail's Parcel constructor and
 * allocates StoreDetail arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreDetailCreator implements Parcelable.Creator<StoreDetail> {

	@Override
	public StoreDetail createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public StoreDetail[] newArray(int size) {
		return createArray(size);
	}

	public StoreDetail[] createArray(int size) {
		return new StoreDetail[size];
	}

	public StoreDetail createInstance(Parcel src) {
		return new StoreDetail(src);
	}

}
