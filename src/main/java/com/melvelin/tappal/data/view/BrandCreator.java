/*
 * Parcelable creator for Brand; createFromParcel and newArray forward to the public createInstance
 * and createArray.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Brand through Brand(Parcel). newArray returns an array of nulls of the requested size.
 */
final class BrandCreator implements Parcelable.Creator<Brand> {

	@Override
	public Brand createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Brand[] newArray(int size) {
		return createArray(size);
	}

	public Brand[] createArray(int size) {
		return new Brand[size];
	}

	public Brand createInstance(Parcel src) {
		return new Brand(src);
	}

}
