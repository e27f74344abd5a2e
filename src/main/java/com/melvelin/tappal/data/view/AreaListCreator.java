/*
 * Parcelable creator for AreaList whose framework methods only forward to createInstance and
 * createArray, so both ways of building behave the same.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AreaList through AreaList(Parcel). newArray returns an array of nulls of the requested size.
 */
final class AreaListCreator implements Parcelable.Creator<AreaList> {

	@Override
	public AreaList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public AreaList[] newArray(int size) {
		return createArray(size);
	}

	public AreaList[] createArray(int size) {
		return new AreaList[size];
	}

	public AreaList createInstance(Parcel src) {
		return new AreaList(src);
	}

}
