/*
 * Rebuilds ProductDetail objects from a Parcel through ProductDetail's Parcel constructor and
 * allocates ProductDetail arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDetailCreator implements Parcelable.Creator<ProductDetail> {

	@Override
	public ProductDetail createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public ProductDetail[] newArray(int size) {
		return createArray(size);
	}

	public ProductDetail[] createArray(int size) {
		return new ProductDetail[size];
	}

	public ProductDetail createInstance(Parcel src) {
		return new ProductDetail(src);
	}

}
