/*
 * Rebuilds MessageList objects from a Parcel by passing it to MessageList's Parcel constructor,
 * and allocates MessageList arrays whose slots start as null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageListCreator implements Parcelable.Creator<MessageList> {

	@Override
	public MessageList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public MessageList[] newArray(int size) {
		return createArray(size);
	}

	public MessageList[] createArray(int size) {
		return new MessageList[size];
	}

	public MessageList createInstance(Parcel src) {
		return new MessageList(src);
	}

}
