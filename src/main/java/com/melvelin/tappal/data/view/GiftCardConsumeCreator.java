/*
 * Rebuilds GiftCardConsume objects from a Parcel through the matching Parcel constructor and
 * allocates GiftCardConsume arrays. Each interface method forwards to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftCardConsumeCreator implements
		Parcelable.Creator<GiftCardConsume> {

	@Override
	public GiftCardConsume createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public GiftCardConsume[] newArray(int size) {
		return createArray(size);
	}

	public GiftCardConsume[] createArray(int size) {
		return new GiftCardConsume[size];
	}

	public GiftCardConsume createInstance(Parcel src) {
		return new GiftCardConsume(src);
	}

}
