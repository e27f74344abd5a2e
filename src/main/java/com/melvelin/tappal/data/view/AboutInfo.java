/*
 * Holds the about page text, read from the JSON "content" key and carried as one parcelled string.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 关于信息.
 */
public class AboutInfo implements Parcelable {
	/** 内容 */
	private String content;

	/**
	 * A null object leaves content null rather than an empty string.
	 */
	public AboutInfo(JSONObject json) {
		if (json != null) {
			content = json.optString("content");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
	}

	public static final Parcelable.Creator<AboutInfo> CREATOR = new AboutInfoCreator();

	public AboutInfo(Parcel parcel) {
		content = parcel.readString();
	}
}
