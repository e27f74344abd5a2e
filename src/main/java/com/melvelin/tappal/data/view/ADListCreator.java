/*
 * Rebuilds ADList objects from a Parcel through ADList's Parcel constructor and allocates ADList
 * arrays. Both interface methods forward to public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ADListCreator implements Parcelable.Creator<ADList> {

	@Override
	public ADList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public ADList[] newArray(int size) {
		return createArray(size);
	}

	public ADList[] createArray(int size) {
		return new ADList[size];
	}

	public ADList createInstance(Parcel src) {
		return new ADList(src);
	}

}
