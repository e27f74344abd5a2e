/*
 * createFromParcel and newArray only forward to createInstance and createArray, which leave the
 * whole Parcel layout to UserOrderList.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserOrderList through UserOrderList(Parcel). newArray returns an array of nulls of the requested size.
 */
final class UserOrderListCreator implements Parcelable.Creator<UserOrderList> {

	@Override
	public UserOrderList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public UserOrderList[] newArray(int size) {
		return createArray(size);
	}

	public UserOrderList[] createArray(int size) {
		return new UserOrderList[size];
	}

	/**
	 * Reading begins at the parcel's current position, which must be a written UserOrderList.
	 */
	public UserOrderList createInstance(Parcel src) {
		return new UserOrderList(src);
	}

}
