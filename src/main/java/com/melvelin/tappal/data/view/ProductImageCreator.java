/*
 * Rebuilds ProductImage objects from a Parcel through ProductImage's Parcel constructor and
 * allocates ProductImage arrays, with each interface method forwarding to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductImageCreator implements Parcelable.Creator<ProductImage> {

	@Override
	public ProductImage createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public ProductImage[] newArray(int size) {
		return createArray(size);
	}

	public ProductImage[] createArray(int size) {
		return new ProductImage[size];
	}

	public ProductImage createInstance(Parcel src) {
		return new ProductImage(src);
	}

}
