/*
 * Parcelable creator for CouponList whose framework methods forward to the public createInstance
 * and createArray, so both ways build a CouponList from the parcel alike.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CouponList through CouponList(Parcel). newArray returns an array of nulls of the requested size.
 */
final class CouponListCreator implements Parcelable.Creator<CouponList> {

	@Override
	public CouponList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public CouponList[] newArray(int size) {
		return createArray(size);
	}

	public CouponList[] createArray(int size) {
		return new CouponList[size];
	}

	public CouponList createInstance(Parcel src) {
		return new CouponList(src);
	}

}
