/*
 * Rebuilds Msg objects from a Parcel through Msg's Parcel constructor and allocates Msg arrays.
 * Each interface method forwards to a public helper.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgCreator implements Parcelable.Creator<Msg> {

	@Override
	public Msg createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public Msg[] newArray(int size) {
		return createArray(size);
	}

	public Msg[] createArray(int size) {
		return new Msg[size];
	}

	public Msg createInstance(Parcel src) {
		return new Msg(src);
	}

}
