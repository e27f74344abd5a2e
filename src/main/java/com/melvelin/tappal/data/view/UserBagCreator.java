/*
 * Rebuilds UserBag objects from a Parcel through UserBag's Parcel constructor and allocates
 * UserBag arrays. Each interface method forwards to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class UserBagCreator implements Parcelable.Creator<UserBag> {

	@Override
	public UserBag createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public UserBag[] newArray(int size) {
		return createArray(size);
	}

	public UserBag[] createArray(int size) {
		return new UserBag[size];
	}

	public UserBag createInstance(Parcel src) {
		return new UserBag(src);
	}

}
