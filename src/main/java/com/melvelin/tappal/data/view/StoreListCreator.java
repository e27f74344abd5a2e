/*
 * Rebuilds StoreList objects from a Parcel through StoreList's Parcel constructor and allocates
 * StoreList arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreListCreator implements Parcelable.Creator<StoreList> {

	@Override
	public StoreList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public StoreList[] newArray(int size) {
		return createArray(size);
	}

	public StoreList[] createArray(int size) {
		return new StoreList[size];
	}

	public StoreList createInstance(Parcel src) {
		return new StoreList(src);
	}

}
