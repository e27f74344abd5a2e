/*
 * Rebuilds GiftList objects from a Parcel through GiftList's Parcel constructor and allocates
 * GiftList arrays. Each interface method forwards to a matching public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftListCreator implements Parcelable.Creator<GiftList> {

	@Override
	public GiftList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public GiftList[] newArray(int size) {
		return createArray(size);
	}

	public GiftList[] createArray(int size) {
		return new GiftList[size];
	}

	public GiftList createInstance(Parcel src) {
		return new GiftList(src);
	}

}
