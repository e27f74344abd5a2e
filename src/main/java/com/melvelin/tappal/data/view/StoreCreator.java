/*
 * Rebuilds Store objects from a Parcel through Store's Parcel constructor and allocates Store
 * arrays. Each interface method forwards to a matching public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreCreator implements Parcelable.Creator<Store> {

	@Override
	public Store createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Store[] newArray(int size) {
		return createArray(size);
	}

	public Store[] createArray(int size) {
		return new Store[size];
	}

	public Store createInstance(Parcel src) {
		return new Store(src);
	}

}
