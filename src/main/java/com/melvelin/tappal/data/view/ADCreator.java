/*
 * Rebuilds AD objects from a Parcel through AD's Parcel constructor and allocates AD arrays. Each
 * interface method only forwards to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ADCreator implements Parcelable.Creator<AD> {

	@Override
	public AD createFromParcel(Parcel source) {
		// The Parcel is handed over as is, so AD's constructor must read fields in the order that
		// AD writes them.
		return createInstance(source);
	}

	@Override
	public AD[] newArray(int size) {
		return createArray(size);
	}

	public AD[] createArray(int size) {
		return new AD[size];
	}

	public AD createInstance(Parcel source) {
		return new AD(source);
	}

}
