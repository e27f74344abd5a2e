/*
 * Reads a titled group of tag strings from a JSON object and carries it through a Parcel as a
 * title followed by a string list.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一组筛选标签: a title and the tag texts under it.
 */
public class Tags implements Parcelable {
	/** 标题 */
	private String title;
	/** 标签 */
	private ArrayList<String> values = new ArrayList<String>();

	/**
	 * Each entry of "value" is added with optString, so a number becomes its text; a missing array
	 * leaves values empty, never null.
	 */
	public Tags(JSONObject json) {
		if (json != null) {
			title = json.optString("title");
			JSONArray array = json.optJSONArray("value");
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					values.add(array.optString(i));
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		// writeStringList stores the count and each string; readStringList in the Parcel
		// constructor fills the existing empty list from them.
		dest.writeStringList(values);
	}

	public static final Parcelable.Creator<Tags> CREATOR = new TagsCreator();

	public Tags(Parcel parcel) {
		title = parcel.readString();
		parcel.readStringList(values);
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<String> getValues() {
		return values;
	}
}
