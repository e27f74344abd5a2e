/*
 * Holds one home-page taste entry, its name and image, read from a JSON object and carried through
 * a Parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 首页口味.
 */
public class Taste implements Parcelable {
	/** 名称 */
	private String name;
	/** 图片 */
	private String image;

	/**
	 * A null object leaves both fields null.
	 */
	public Taste(JSONObject json) {
		if (json != null) {
			name = json.optString("name");
			image = json.optString("image");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(image);
	}

	public static final Parcelable.Creator<Taste> CREATOR = new TasteCreator();

	public Taste(Parcel parcel) {
		name = parcel.readString();
		image = parcel.readString();
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
