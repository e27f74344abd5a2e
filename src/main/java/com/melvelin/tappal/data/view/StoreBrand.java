/*
 * Holds one brand filter option, with its id, name and store count, read from a JSON object and
 * passed through a Parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 品牌筛选项: the value sent as the filter, its name and the number of stores it matches.
 */
public class StoreBrand implements Parcelable {
	private String id;
	private String name;
	private int count;

	/**
	 * A null object leaves id and name null and count 0.
	 */
	public StoreBrand(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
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
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<StoreBrand> CREATOR = new StoreBrandCreator();

	public StoreBrand(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		count = parcel.readInt();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
