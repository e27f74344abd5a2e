/*
 * Rebuilds Tags objects from a Parcel through Tags' Parcel constructor and allocates Tags arrays.
 * Both interface methods forward to public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class TagsCreator implements Parcelable.Creator<Tags> {

	@Override
	public Tags createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Tags[] newArray(int size) {
		return createArray(size);
	}

	public Tags[] createArray(int size) {
		return new Tags[size];
	}

	public Tags createInstance(Parcel src) {
		return new Tags(src);
	}

}
