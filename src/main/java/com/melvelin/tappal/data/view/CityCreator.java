/*
 * Parcelable creator for City; the framework methods forward to createInstance and createArray.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds City through City(Parcel). newArray returns an array of nulls of the requested size.
 */
final class CityCreator implements Parcelable.Creator<City> {

	@Override
	public City createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public City[] newArray(int size) {
		return createArray(size);
	}

	public City[] createArray(int size) {
		return new City[size];
	}

	public City createInstance(Parcel src) {
		return new City(src);
	}

}
