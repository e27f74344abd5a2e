/*
 * Turns the "tag_list" array of a JSON object into an array of Tags and carries that array through
 * a Parcel, so getTag can return a tag by its position. The parcel side writes the array with
 * writeArray, reads it back with readArray, and copies it into a typed Tags[]. When the JSON
 * object is null or the parcel holds no array, tags stays null and getTag returns null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductTag implements Parcelable {

	/**
	 * These values 0 to 3 are positions in tags and are passed to getTag.
	 */
	public static final int TAG_KIND_0 = 0;
	public static final int TAG_KIND_1 = 1;
	public static final int TAG_KIND_2 = 2;
	public static final int TAG_KIND_3 = 3;
	private Tags[] tags;

	public ProductTag(JSONObject json) {
		if (json != null) {
			JSONArray jsonArray = json.optJSONArray("tag_list");
			// The array is sized from the JSON array, so tags[i] holds the i-th entry of tag_list.
			tags = new Tags[jsonArray.length()];
			for (int i = 0; i < tags.length; i++) {
				tags[i] = new Tags(jsonArray.optJSONObject(i));
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeArray(tags);
	}

	public static final Parcelable.Creator<ProductTag> CREATOR = new ProductTagCreator();

	public ProductTag(Parcel parcel) {
		// readArray always returns an Object[], so copy it into a Tags[]
		Object[] values = parcel.readArray(Tags.class.getClassLoader());
		if (values != null) {
			tags = Arrays.copyOf(values, values.length, Tags[].class);
		}
	}

	public Tags getTag(int kind) {

		// A kind past the end returns null instead of indexing out of range; for example, kind 3
		// with two tags gives null.
		if (tags != null && kind < tags.length) {
			return tags[kind];
		}

		return null;
	}
}
