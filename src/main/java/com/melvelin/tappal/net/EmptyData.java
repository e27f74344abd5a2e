/*
 * A Parcelable with no fields: nothing is written to the parcel, and nothing is read back when one
 * is rebuilt.
 */
package com.melvelin.tappal.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of a request whose reply carries nothing the app keeps.
 */
public class EmptyData implements Parcelable {

	public EmptyData() {
	}

	/**
	 * Reads nothing, because writeToParcel writes nothing.
	 */
	public EmptyData(Parcel parcel) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator CREATOR = new EmptyDataCreator();
}
