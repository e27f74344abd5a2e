/*
 * Rebuilds StoreProduct objects from a Parcel by passing it to StoreProduct's Parcel constructor,
 * and allocates StoreProduct arrays whose slots start as null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreProductCreator implements Parcelable.Creator<StoreProduct> {

	@Override
	public StoreProduct createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public StoreProduct[] newArray(int size) {
		return createArray(size);
	}

	public StoreProduct[] createArray(int size) {
		return new StoreProduct[size];
	}

	public StoreProduct createInstance(Parcel src) {
		return new StoreProduct(src);
	}

}
