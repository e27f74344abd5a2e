/*
 * Parses one city with its code and an upper-cased first letter used to index it, and carries it
 * as a Parcelable; a null object leaves the strings null and the letter '#'.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 城市.
 */
public class City implements Parcelable {
	/** 城市ID */
	private String id;
	/** 城市名称 */
	private String name;
	/** 城市编码 */
	private String code;
	/** 索引字母, a missing letter gives '#' */
	private char firstLetter = '#';

	public City(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			name = json.optString("name");
			code = json.optString("city_code");
			String letter = json.optString("first_letter");
			// Only the first character of "first_letter" is kept, upper-cased, so "s" gives 'S'.
			if (letter.length() > 0) {
				firstLetter = Character.toUpperCase(letter.charAt(0));
			}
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
		dest.writeString(code);
		// The letter is parcelled as an int and cast back to char in City(Parcel), which reads the
		// fields in this order.
		dest.writeInt(firstLetter);
	}

	public static final Parcelable.Creator<City> CREATOR = new CityCreator();

	public City(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		code = parcel.readString();
		firstLetter = (char) parcel.readInt();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public char getFirstLetter() {
		return firstLetter;
	}
}
