/*
 * Rebuilds GiftInfo objects from a Parcel through GiftInfo's Parcel constructor and allocates
 * GiftInfo arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftInfoCreator implements Parcelable.Creator<GiftInfo> {

	@Override
	public GiftInfo createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public GiftInfo[] newArray(int size) {
		return createArray(size);
	}

	public GiftInfo[] createArray(int size) {
		return new GiftInfo[size];
	}

	public GiftInfo createInstance(Parcel src) {
		return new GiftInfo(src);
	}

}
