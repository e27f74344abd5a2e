/*
 * Parcelable creator for DayNum; createFromParcel and newArray forward to the public
 * createInstance and createArray.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DayNum through DayNum(Parcel). newArray returns an array of nulls of the requested size.
 */
final class DayNumCreator implements Parcelable.Creator<DayNum> {

	@Override
	public DayNum createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public DayNum[] newArray(int size) {
		return createArray(size);
	}

	public DayNum[] createArray(int size) {
		return new DayNum[size];
	}

	public DayNum createInstance(Parcel src) {
		return new DayNum(src);
	}

}
