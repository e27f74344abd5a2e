/*
 * Rebuilds Tag objects from a Parcel through Tag's Parcel constructor and allocates Tag arrays.
 * Both interface methods forward to public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class TagCreator implements Parcelable.Creator<Tag> {

	@Override
	public Tag createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Tag[] newArray(int size) {
		return createArray(size);
	}

	public Tag[] createArray(int size) {
		return new Tag[size];
	}

	public Tag createInstance(Parcel src) {
		return new Tag(src);
	}

}
