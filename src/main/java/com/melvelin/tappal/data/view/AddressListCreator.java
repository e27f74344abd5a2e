/*
 * Parcelable creator for AddressList; createFromParcel and newArray forward to the public
 * createInstance and createArray, so both build lists the same way.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AddressList through AddressList(Parcel). newArray returns an array of nulls of the requested size.
 */
final class AddressListCreator implements Parcelable.Creator<AddressList> {

	@Override
	public AddressList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public AddressList[] newArray(int size) {
		return createArray(size);
	}

	public AddressList[] createArray(int size) {
		return new AddressList[size];
	}

	public AddressList createInstance(Parcel src) {
		return new AddressList(src);
	}

}
