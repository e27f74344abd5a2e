/*
 * Rebuilds Good objects from a Parcel through Good's Parcel constructor and allocates Good arrays.
 * Both interface methods forward to public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodCreator implements Parcelable.Creator<Good> {

	@Override
	public Good createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Good[] newArray(int size) {
		return createArray(size);
	}

	public Good[] createArray(int size) {
		return new Good[size];
	}

	public Good createInstance(Parcel src) {
		return new Good(src);
	}

}
