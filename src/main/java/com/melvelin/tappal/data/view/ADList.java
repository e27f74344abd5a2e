/*
 * Builds the ads of a JSON "list" array and carries them as a Parcelable through writeList and
 * readList.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告列表.
 */
public class ADList implements Parcelable {
	private ArrayList<AD> ads = new ArrayList<AD>();

	/**
	 * Reads the "list" array the envelope makes of a data array. A missing array leaves the list
	 * empty.
	 */
	public ADList(JSONObject json) {
		if (json != null) {
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					// optJSONObject gives null for a non-object entry and AD then leaves its
					// fields unset, so every array entry still yields one AD.
					ads.add(new AD(array.optJSONObject(i)));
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
		dest.writeList(ads);
	}

	public static final Parcelable.Creator<ADList> CREATOR = new ADListCreator();

	public ADList(Parcel parcel) {
		// writeList stores each element's class name, and readList needs AD's class loader to find
		// that class again.
		parcel.readList(ads, AD.class.getClassLoader());
	}

	public ArrayList<AD> getAds() {
		return ads;
	}

	/**
	 * Only empties the held list, so a list obtained earlier from getAds is emptied too.
	 */
	public void clear() {
		ads.clear();
	}
}
