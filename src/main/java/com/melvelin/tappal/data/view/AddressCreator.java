/*
 * Parcelable creator for Address, whose framework methods only forward to createInstance and
 * createArray, so direct callers and unparcelling build an Address alike.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Address through Address(Parcel). newArray returns an array of nulls of the requested size.
 */
final class AddressCreator implements Parcelable.Creator<Address> {

	@Override
	public Address createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Address[] newArray(int size) {
		return createArray(size);
	}

	public Address[] createArray(int size) {
		return new Address[size];
	}

	public Address createInstance(Parcel src) {
		return new Address(src);
	}

}
