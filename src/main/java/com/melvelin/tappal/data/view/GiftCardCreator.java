/*
 * Rebuilds GiftCard objects from a Parcel through GiftCard's Parcel constructor and allocates
 * GiftCard arrays, with each interface method forwarding to a helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftCardCreator implements Parcelable.Creator<GiftCard> {

	@Override
	public GiftCard createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public GiftCard[] newArray(int size) {
		return createArray(size);
	}

	public GiftCard[] createArray(int size) {
		return new GiftCard[size];
	}

	public GiftCard createInstance(Parcel src) {
		return new GiftCard(src);
	}

}
