/*
 * The framework callbacks hand over to createInstance and createArray, so UserPage alone defines
 * the Parcel layout.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserPage through UserPage(Parcel). newArray returns an array of nulls of the requested size.
 */
final class UserPageCreator implements Parcelable.Creator<UserPage> {

	@Override
	public UserPage createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public UserPage[] newArray(int size) {
		return createArray(size);
	}

	public UserPage[] createArray(int size) {
		return new UserPage[size];
	}

	/**
	 * src must stand at the start of a written UserPage.
	 */
	public UserPage createInstance(Parcel src) {
		return new UserPage(src);
	}

}
