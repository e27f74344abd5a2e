/*
 * Rebuilds Section objects from a Parcel through Section's Parcel constructor and allocates
 * Section arrays. Each interface method forwards to a matching public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SectionCreator implements Parcelable.Creator<Section> {

	@Override
	public Section createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Section[] newArray(int size) {
		return createArray(size);
	}

	public Section[] createArray(int size) {
		return new Section[size];
	}

	public Section createInstance(Parcel src) {
		return new Section(src);
	}

}
