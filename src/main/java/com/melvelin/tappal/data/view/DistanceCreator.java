/*
 * The two framework callbacks only forward to public helpers, so package code can build Distance
 * objects or arrays exactly as unparceling does.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Distance through Distance(Parcel). newArray returns an array of nulls of the requested size.
 */
final class DistanceCreator implements Parcelable.Creator<Distance> {

	@Override
	public Distance createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Distance[] newArray(int size) {
		return createArray(size);
	}

	public Distance[] createArray(int size) {
		return new Distance[size];
	}

	/**
	 * src must stand at the first value a Distance wrote, or every later read shifts.
	 */
	public Distance createInstance(Parcel src) {
		return new Distance(src);
	}

}
