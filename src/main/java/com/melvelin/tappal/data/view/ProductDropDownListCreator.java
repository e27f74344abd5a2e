/*
 * Rebuilds ProductDropDownList objects from a Parcel by passing it to ProductDropDownList's Parcel
 * constructor, and allocates ProductDropDownList arrays. Both interface methods forward to public
 * helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDropDownListCreator implements
		Parcelable.Creator<ProductDropDownList> {

	@Override
	public ProductDropDownList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public ProductDropDownList[] newArray(int size) {
		return createArray(size);
	}

	public ProductDropDownList[] createArray(int size) {
		return new ProductDropDownList[size];
	}

	public ProductDropDownList createInstance(Parcel src) {
		return new ProductDropDownList(src);
	}

}
