/*
 * Parcelable creator for DataList, named without type arguments, hence the raw-type suppression;
 * the framework methods forward to createInstance and createArray.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DataList through DataList(Parcel). newArray returns an array of nulls of the requested size.
 */
@SuppressWarnings("rawtypes")
final class DataListCreator implements Parcelable.Creator<DataList> {

	@Override
	public DataList createFromParcel(Parcel source) {
		return createInstance(source);
	}

	@Override
	public DataList[] newArray(int size) {
		return createArray(size);
	}

	public DataList[] createArray(int size) {
		return new DataList[size];
	}

	public DataList createInstance(Parcel src) {
		return new DataList(src);
	}

}
