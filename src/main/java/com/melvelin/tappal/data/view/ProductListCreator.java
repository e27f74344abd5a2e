/*
 * Rebuilds ProductList objects from a Parcel by passing it to ProductList's Parcel constructor,
 * and allocates ProductList arrays whose slots start as null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductListCreator implements Parcelable.Creator<ProductList> {

	@Override
	public ProductList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public ProductList[] newArray(int size) {
		return createArray(size);
	}

	public ProductList[] createArray(int size) {
		return new ProductList[size];
	}

	public ProductList createInstance(Parcel src) {
		return new ProductList(src);
	}

}
