/*
 * Parcelable creator for NetData: each item is rebuilt through the NetData(Parcel) constructor and
 * arrays are allocated untyped, with the interface methods delegating to the two public helpers.
 */
package com.melvelin.tappal.net;

import android.os.Parcel;
import android.os.Parcelable;

final class NetDataCreator implements Parcelable.Creator {

    @Override
    public NetData<Parcelable> createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public NetData<Parcelable>[] newArray(int size) {
        return createArray(size);
    }

    public NetData<Parcelable>[] createArray(int size) {
        // The new array holds only nulls; the caller fills each slot.
        return new NetData[size];
    }

    public NetData<Parcelable> createItem(Parcel in) {
        return new NetData(in);
    }

}
