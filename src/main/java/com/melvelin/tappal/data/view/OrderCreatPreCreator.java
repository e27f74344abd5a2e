/*
 * Rebuilds OrderCreatPre objects from a Parcel through OrderCreatPre's Parcel constructor and
 * allocates OrderCreatPre arrays. Both interface methods forward to public helpers.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderCreatPreCreator implements Parcelable.Creator<OrderCreatPre> {

	@Override
	public OrderCreatPre createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public OrderCreatPre[] newArray(int size) {
		return createArray(size);
	}

	public OrderCreatPre createInstance(Parcel src) {
		return new OrderCreatPre(src);
	}

	public OrderCreatPre[] createArray(int size) {
		return new OrderCreatPre[size];
	}

}
