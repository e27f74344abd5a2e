/*
 * Holds a section's id, name and key, plus a list of Distance entries built from "distance_list".
 * The fields go into a Parcel in the order id, name, key, list. The parcel constructor reads them
 * back in that same order. A missing distance_list leaves the list empty rather than null.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Section implements Parcelable {
	private String id;
	private String sectionName;
	private String key;
	/**
	 * Created with the object, so both constructors add into it rather than replacing it.
	 */
	private ArrayList<Distance> distances = new ArrayList<Distance>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(sectionName);
		dest.writeString(key);
		dest.writeList(distances);
	}

	public static final Parcelable.Creator<Section> CREATOR = new SectionCreator();

	public Section(Parcel parcel) {
		id = parcel.readString();
		sectionName = parcel.readString();
		key = parcel.readString();
		// readList appends to the list made at field initialisation, which is still empty at this
		// point.
		parcel.readList(distances, Section.class.getClassLoader());
	}

	/**
	 * json must not be null because it is read without a check; a missing string key becomes ""
	 * through optString.
	 */
	public Section(JSONObject json) {
		id = json.optString("id");
		sectionName = json.optString("section_name");
		key = json.optString("key");
		JSONArray array = json.optJSONArray("distance_list");
		if (array != null) {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				// Entries keep their JSON order, and each element is passed to Distance exactly as
				// optJSONObject returns it.
				distances.add(new Distance(array.optJSONObject(i)));
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getSectionName() {
		return sectionName;
	}

	/**
	 * Returns the live list, so any change the caller makes alters this section.
	 */
	public ArrayList<Distance> getDistances() {
		return distances;
	}

	public String getKey() {
		return key;
	}
}
