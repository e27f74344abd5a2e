/*
 * Rebuilds MainHead objects from a Parcel through MainHead's Parcel constructor and allocates
 * MainHead arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class MainHeadCreator implements Parcelable.Creator<MainHead> {

	@Override
	public MainHead createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public MainHead[] newArray(int size) {
		return createArray(size);
	}

	public MainHead[] createArray(int size) {
		return new MainHead[size];
	}

	public MainHead createInstance(Parcel src) {
		return new MainHead(src);
	}

}
