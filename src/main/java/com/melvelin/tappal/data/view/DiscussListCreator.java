/*
 * Parcelable creator for DiscussList; the framework methods forward to the public createInstance
 * and createArray, so direct callers build lists the same way.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DiscussList through DiscussList(Parcel). newArray returns an array of nulls of the requested size.
 */
final class DiscussListCreator implements Parcelable.Creator<DiscussList> {

	@Override
	public DiscussList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public DiscussList[] newArray(int size) {
		return createArray(size);
	}

	public DiscussList[] createArray(int size) {
		return new DiscussList[size];
	}

	public DiscussList createInstance(Parcel src) {
		return new DiscussList(src);
	}

}
