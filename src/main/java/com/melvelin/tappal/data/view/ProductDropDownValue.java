/*
 * One choice in a drop-down filter, a name with a count, read from the JSON keys name and count
 * and parceled as count, then name.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ProductDropDownValue implements Parcelable {
	private int count;
	private String name;
	/**
	 * data must be non-null; missing keys give a count of 0 and an empty name.
	 */
	public ProductDropDownValue(JSONObject data) {
		count = data.optInt("count");
		name = data.optString("name");
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeString(name);
	}
	
	public static final Parcelable.Creator<ProductDropDownValue> CREATOR = new Parcelable.Creator<ProductDropDownValue>() {
		public ProductDropDownValue createFromParcel(Parcel in) {
			return new ProductDropDownValue(in);
		}
		
		public ProductDropDownValue[] newArray(int size) {
			return new ProductDropDownValue[size];
		}
	};
	
	/**
	 * Reads count before name, the order writeToParcel uses.
	 */
	public ProductDropDownValue(Parcel in) {
		count = in.readInt();
		name = in.readString();
	}
	
	public String getName() {
		return name;
	}
	
	public int getCount() {
		return count;
	}
}
