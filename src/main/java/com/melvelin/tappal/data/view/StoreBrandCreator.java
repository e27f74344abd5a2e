/*
 * Rebuilds StoreBrand objects from a Parcel by passing it to StoreBrand's Parcel constructor, and
 * allocates StoreBrand arrays whose elements start as null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreBrandCreator implements Parcelable.Creator<StoreBrand> {

	@Override
	public StoreBrand createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public StoreBrand[] newArray(int size) {
		return createArray(size);
	}

	public StoreBrand[] createArray(int size) {
		return new StoreBrand[size];
	}

	public StoreBrand createInstance(Parcel src) {
		return new StoreBrand(src);
	}

}
