/*
 * Parcelable creator for Coupon; createFromParcel and newArray only forward to createInstance and
 * createArray.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Coupon through Coupon(Parcel). newArray returns an array of nulls of the requested size.
 */
final class CouponCreator implements Parcelable.Creator<Coupon> {

	@Override
	public Coupon createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Coupon[] newArray(int size) {
		return createArray(size);
	}

	public Coupon[] createArray(int size) {
		return new Coupon[size];
	}

	public Coupon createInstance(Parcel src) {
		return new Coupon(src);
	}

}
