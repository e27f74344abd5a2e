/*
 * Rebuilds Taste objects from a Parcel through Taste's Parcel constructor and allocates Taste
 * arrays. Each interface method forwards to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class TasteCreator implements Parcelable.Creator<Taste> {

	@Override
	public Taste createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Taste[] newArray(int size) {
		return createArray(size);
	}

	public Taste[] createArray(int size) {
		return new Taste[size];
	}

	public Taste createInstance(Parcel src) {
		return new Taste(src);
	}

}
