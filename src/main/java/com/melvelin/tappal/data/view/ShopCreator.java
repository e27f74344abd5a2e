/*
 * Rebuilds Shop objects from a Parcel through Shop's Parcel constructor and allocates Shop arrays.
 * Both interface methods forward to public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopCreator implements Parcelable.Creator<Shop> {

	@Override
	public Shop createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Shop[] newArray(int size) {
		return createArray(size);
	}

	public Shop[] createArray(int size) {
		return new Shop[size];
	}

	public Shop createInstance(Parcel src) {
		return new Shop(src);
	}

}
