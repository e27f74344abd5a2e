/*
 * Parcelable creator for BrandList, whose overridden methods forward to createInstance and
 * createArray so both build lists alike.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BrandList through BrandList(Parcel). newArray returns an array of nulls of the requested size.
 */
final class BrandListCreator implements Parcelable.Creator<BrandList> {

	@Override
	public BrandList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public BrandList[] newArray(int size) {
		return createArray(size);
	}

	public BrandList[] createArray(int size) {
		return new BrandList[size];
	}

	public BrandList createInstance(Parcel src) {
		return new BrandList(src);
	}

}
