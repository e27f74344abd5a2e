/*
 * Rebuilds RushPurchase objects from a Parcel through RushPurchase's Parcel constructor and
 * allocates RushPurchase arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class RushPurchaseCreator implements Parcelable.Creator<RushPurchase> {

	@Override
	public RushPurchase createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public RushPurchase[] newArray(int size) {
		return createArray(size);
	}

	public RushPurchase[] createArray(int size) {
		return new RushPurchase[size];
	}

	public RushPurchase createInstance(Parcel src) {
		return new RushPurchase(src);
	}

}
