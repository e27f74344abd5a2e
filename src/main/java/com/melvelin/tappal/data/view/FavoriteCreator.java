/*
 * Serves as Favorite's CREATOR: the framework callbacks only forward to createInstance and
 * createArray, which do the work.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Favorite through Favorite(Parcel). newArray returns an array of nulls of the requested size.
 */
final class FavoriteCreator implements Parcelable.Creator<Favorite> {

	@Override
	public Favorite createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Favorite[] newArray(int size) {
		return createArray(size);
	}

	public Favorite[] createArray(int size) {
		return new Favorite[size];
	}

	/**
	 * Reads from the parcel's current position, so it must start where a Favorite was written.
	 */
	public Favorite createInstance(Parcel src) {
		return new Favorite(src);
	}

}
