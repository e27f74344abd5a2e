/*
 * Rebuilds Gift objects from a Parcel through Gift's Parcel constructor and allocates Gift arrays.
 * Both interface methods forward to public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftCreator implements Parcelable.Creator<Gift> {

	@Override
	public Gift createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Gift[] newArray(int size) {
		return createArray(size);
	}

	public Gift[] createArray(int size) {
		return new Gift[size];
	}

	public Gift createInstance(Parcel src) {
		return new Gift(src);
	}

}
