/*
 * Rebuilds ProductDropDown objects from a Parcel through ProductDropDown's Parcel constructor and
 * allocates ProductDropDown arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDropDownCreator implements
		Parcelable.Creator<ProductDropDown> {

	@Override
	public ProductDropDown createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public ProductDropDown[] newArray(int size) {
		return createArray(size);
	}

	public ProductDropDown[] createArray(int size) {
		return new ProductDropDown[size];
	}

	public ProductDropDown createInstance(Parcel src) {
		return new ProductDropDown(src);
	}

}
