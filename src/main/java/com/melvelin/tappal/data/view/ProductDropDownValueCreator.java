/*
 * Rebuilds ProductDropDownValue objects from a Parcel by passing it to ProductDropDownValue's
 * Parcel constructor, and allocates ProductDropDownValue arrays. Both interface methods forward to
 * public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDropDownValueCreator implements
		Parcelable.Creator<ProductDropDownValue> {

	@Override
	public ProductDropDownValue createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public ProductDropDownValue[] newArray(int size) {
		return createArray(size);
	}

	public ProductDropDownValue[] createArray(int size) {
		return new ProductDropDownValue[size];
	}

	public ProductDropDownValue createInstance(Parcel src) {
		return new ProductDropDownValue(src);
	}

}
