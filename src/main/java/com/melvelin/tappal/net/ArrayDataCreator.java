/*
 * Rebuilds ArrayData instances from a Parcel: createFromParcel and newArray delegate to typed
 * helpers that either call the Parcel constructor or allocate an array of the requested size.
 */
package com.melvelin.tappal.net;

import android.os.Parcel;
import android.os.Parcelable;

final class ArrayDataCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    public ArrayData<Parcelable> createItem(Parcel parcel) {
        return new ArrayData<Parcelable>(parcel);
    }

    public ArrayData<Parcelable>[] createArray(int size) {
        return new ArrayData[size];
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }
}
