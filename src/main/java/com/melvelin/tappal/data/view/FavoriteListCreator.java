/*
 * Rebuilds FavoriteList objects from a Parcel by forwarding to FavoriteList's Parcel constructor,
 * and allocates FavoriteList arrays whose slots start as null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class FavoriteListCreator implements Parcelable.Creator<FavoriteList> {

	@Override
	public FavoriteList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public FavoriteList[] newArray(int size) {
		return createArray(size);
	}

	public FavoriteList[] createArray(int size) {
		return new FavoriteList[size];
	}

	public FavoriteList createInstance(Parcel src) {
		return new FavoriteList(src);
	}

}
