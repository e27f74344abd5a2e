/*
 * Parcelable creator for AboutInfo; the overridden createFromParcel and newArray only forward to
 * the public createInstance and createArray, so both paths build objects alike.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AboutInfo through AboutInfo(Parcel). newArray returns an array of nulls of the requested size.
 */
final class AboutInfoCreator implements Parcelable.Creator<AboutInfo> {

	@Override
	public AboutInfo createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public AboutInfo[] newArray(int size) {
		return createArray(size);
	}

	public AboutInfo[] createArray(int size) {
		return new AboutInfo[size];
	}

	public AboutInfo createInstance(Parcel src) {
		return new AboutInfo(src);
	}

}
