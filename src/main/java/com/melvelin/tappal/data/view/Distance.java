/*
 * Holds one distance filter option read from a JSON object, and passes it between Android
 * components as a Parcelable whose three values are written and read back in one fixed order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 距离筛选项: the value sent as the filter, its name and the number of stores it matches.
 */
public class Distance implements Parcelable {
	private String value;
	private String name;
	private int count;

	/**
	 * A null object leaves value and name null and count 0; a missing "count" key also reads as 0.
	 */
	public Distance(JSONObject json) {
		if (json != null) {
			value = json.optString("value");
			name = json.optString("name");
			count = json.optInt("count");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
		dest.writeString(name);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<Distance> CREATOR = new DistanceCreator();

	public Distance(Parcel parcel) {
		value = parcel.readString();
		name = parcel.readString();
		count = parcel.readInt();
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
