/*
 * Rebuilds OrderProduct objects from a Parcel by passing it to OrderProduct's Parcel constructor,
 * and allocates OrderProduct arrays whose elements start as null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderProductCreator implements Parcelable.Creator<OrderProduct> {

	@Override
	public OrderProduct createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public OrderProduct[] newArray(int size) {
		return createArray(size);
	}

	public OrderProduct[] createArray(int size) {
		return new OrderProduct[size];
	}

	public OrderProduct createInstance(Parcel src) {
		return new OrderProduct(src);
	}

}
