/*
 * Rebuilds Product objects from a Parcel through Product's Parcel constructor and allocates
 * Product arrays. Each interface method forwards to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductCreator implements Parcelable.Creator<Product> {

	@Override
	public Product createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Product[] newArray(int size) {
		return createArray(size);
	}

	public Product[] createArray(int size) {
		return new Product[size];
	}

	public Product createInstance(Parcel src) {
		return new Product(src);
	}

}
