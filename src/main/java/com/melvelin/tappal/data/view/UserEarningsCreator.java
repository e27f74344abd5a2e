/*
 * Framework callbacks forward to createInstance and createArray, which leave the reading to
 * UserEarnings(Parcel) and size the array as the caller asks.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserEarnings through UserEarnings(Parcel). newArray returns an array of nulls of the requested size.
 */
final class UserEarningsCreator implements Parcelable.Creator<UserEarnings> {

	@Override
	public UserEarnings createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public UserEarnings[] newArray(int size) {
		return createArray(size);
	}

	public UserEarnings[] createArray(int size) {
		return new UserEarnings[size];
	}

	/**
	 * A parcel that does not stand at a written UserEarnings will misread its three strings.
	 */
	public UserEarnings createInstance(Parcel src) {
		return new UserEarnings(src);
	}

}
