/*
 * Rebuilds HttpJsonResponse objects from a Parcel: createFromParcel and newArray delegate to typed
 * helpers that call the Parcel constructor or allocate a typed array.
 */
package com.melvelin.tappal.net;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpJsonResponseCreator implements Parcelable.Creator {

	public HttpJsonResponse createItem(Parcel parcel) {
		return new HttpJsonResponse(parcel);
	}

	public HttpJsonResponse[] createArray(int size) {
		return new HttpJsonResponse[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

}
