/*
 * createFromParcel and newArray delegate to createInstance and createArray, so UserOrder alone
 * decides the Parcel layout.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserOrder through UserOrder(Parcel). newArray returns an array of nulls of the requested size.
 */
final class UserOrderCreator implements Parcelable.Creator<UserOrder> {

	@Override
	public UserOrder createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public UserOrder[] newArray(int size) {
		return createArray(size);
	}

	public UserOrder[] createArray(int size) {
		return new UserOrder[size];
	}

	/**
	 * Reading starts at the parcel's current position.
	 */
	public UserOrder createInstance(Parcel src) {
		return new UserOrder(src);
	}

}
