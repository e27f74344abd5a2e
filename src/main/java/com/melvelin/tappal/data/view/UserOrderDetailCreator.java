/*
 * Both framework callbacks delegate to public helpers, so package code can make UserOrderDetail
 * objects or arrays the same way unparceling does.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserOrderDetail through UserOrderDetail(Parcel). newArray returns an array of nulls of the requested size.
 */
final class UserOrderDetailCreator implements Parcelable.Creator<UserOrderDetail> {

	@Override
	public UserOrderDetail createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public UserOrderDetail[] newArray(int size) {
		return createArray(size);
	}

	public UserOrderDetail[] createArray(int size) {
		return new UserOrderDetail[size];
	}

	/**
	 * src must stand where a UserOrderDetail was written, or its reads shift.
	 */
	public UserOrderDetail createInstance(Parcel src) {
		return new UserOrderDetail(src);
	}

}
