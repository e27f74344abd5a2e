/*
 * Rebuilds ProductTag objects from a Parcel through ProductTag's Parcel constructor and allocates
 * ProductTag arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductTagCreator implements Parcelable.Creator<ProductTag> {

	@Override
	public ProductTag createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public ProductTag[] newArray(int size) {
		return createArray(size);
	}

	public ProductTag[] createArray(int size) {
		return new ProductTag[size];
	}

	public ProductTag createInstance(Parcel src) {
		return new ProductTag(src);
	}

}
