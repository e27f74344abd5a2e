/*
 * Rebuilds User objects from a Parcel through User's Parcel constructor and allocates User arrays.
 * Both interface methods forward to public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator<User> {

	@Override
	public User createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public User[] newArray(int size) {
		return createArray(size);
	}

	public User[] createArray(int size) {
		return new User[size];
	}

	public User createInstance(Parcel src) {
		return new User(src);
	}

}
