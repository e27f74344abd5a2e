/*
 * createFromParcel and newArray forward to public helpers, so package code can build WeixinConfig
 * objects or arrays the same way unparceling does.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds WeixinConfig through WeixinConfig(Parcel). newArray returns an array of nulls of the requested size.
 */
final class WeixinConfigCreator implements Parcelable.Creator<WeixinConfig> {

	@Override
	public WeixinConfig createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public WeixinConfig[] newArray(int size) {
		return createArray(size);
	}

	public WeixinConfig[] createArray(int size) {
		return new WeixinConfig[size];
	}

	/**
	 * Reads from the parcel's current position, which must be a written WeixinConfig.
	 */
	public WeixinConfig createInstance(Parcel src) {
		return new WeixinConfig(src);
	}

}
