/*
 * Rebuilds GiftCardInfo objects from a Parcel by passing it to GiftCardInfo's Parcel constructor,
 * and allocates GiftCardInfo arrays whose elements start as null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftCardInfoCreator implements Parcelable.Creator<GiftCardInfo> {

	@Override
	public GiftCardInfo createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public GiftCardInfo[] newArray(int size) {
		return createArray(size);
	}

	public GiftCardInfo[] createArray(int size) {
		return new GiftCardInfo[size];
	}

	public GiftCardInfo createInstance(Parcel src) {
		return new GiftCardInfo(src);
	}

}
