/*
 * Minimal id and name pair, read from JSON with optString so missing keys become empty strings. It
 * is parcelled as two strings, written and read in the same order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Tag implements Parcelable {
	private String id;
	private String name;

	/**
	 * json must not be null because it is read without a check.
	 */
	public Tag(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<Tag> CREATOR = new TagCreator();

	public Tag(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
