/*
 * Parses a home page collection's id, name, subtitle and image from JSON and carries them as a
 * Parcelable; a null object leaves all four null, and missing keys give empty strings.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 首页专题.
 */
public class Collection implements Parcelable {
	/** 专题ID */
	private String id;
	/** 名称 */
	private String name;
	/** 副标题 */
	private String subtitle;
	/** 图片 */
	private String image;

	public Collection(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			name = json.optString("name");
			subtitle = json.optString("subtitle");
			image = json.optString("image");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the order Collection(Parcel) reads, so both must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(subtitle);
		dest.writeString(image);
	}

	public static final Parcelable.Creator<Collection> CREATOR = new CollectionCreator();

	public Collection(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		subtitle = parcel.readString();
		image = parcel.readString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImage() {
		return image;
	}
}
