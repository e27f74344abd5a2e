/*
 * Parses a city's areas from a JSON "list" array into Section objects and carries them as a
 * Parcelable; callers read them by position through size and getName.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市区域列表. Each area is a Section; only its section name is used.
 */
public class AreaList implements Parcelable {
	private ArrayList<Section> areas = new ArrayList<Section>();

	/**
	 * Reads the "list" array the envelope makes of a data array. A missing array leaves the list
	 * empty.
	 */
	public AreaList(JSONObject json) {
		if (json != null) {
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = array.optJSONObject(i);
					// Non-object entries are skipped here, so positions count only valid areas and
					// size can be smaller than the JSON array length.
					if (obj != null) {
						areas.add(new Section(obj));
					}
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
		dest.writeList(areas);
	}

	public static final Parcelable.Creator<AreaList> CREATOR = new AreaListCreator();

	public AreaList(Parcel parcel) {
		// Section's class loader lets readList rebuild the elements written by writeList.
		parcel.readList(areas, Section.class.getClassLoader());
	}

	public ArrayList<Section> getAreas() {
		return areas;
	}

	public int size() {
		return areas.size();
	}

	/**
	 * The section name of the area at the given position.
	 */
	public String getName(int index) {
		// Throws IndexOutOfBoundsException when index is outside 0 to size() - 1.
		return areas.get(index).getSectionName();
	}
}
