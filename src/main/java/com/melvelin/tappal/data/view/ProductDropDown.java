/*
 * Represents one drop-down filter: a title, a key and a list of named values with counts. It is
 * built from a JSON object, where a missing value array leaves the list empty. It can also be
 * restored from a Parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDropDown implements Parcelable {
	private String title;
	private String key;
	private ArrayList<ProductDropDownValue> values;
	/**
	 * data must be non-null, because optString is called on it directly.
	 */
	public ProductDropDown(JSONObject data) {
		values = new ArrayList<ProductDropDownValue>();
		title = data.optString("title");
		key = data.optString("key");
		JSONArray array = data.optJSONArray("value");
		values.clear();
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; ++i) {
				JSONObject obj = array.optJSONObject(i);
				values.add(new ProductDropDownValue(obj));
			}
		}
	}
	
	/**
	 * Restores, with ProductDropDownValue's class loader, the list that writeToParcel wrote
	 * through writeList. Title and key come before it in both methods.
	 */
	public ProductDropDown(Parcel in) {
		values = new ArrayList<ProductDropDownValue>();
		title = in.readString();
		key = in.readString();
		in.readList(values, ProductDropDownValue.class.getClassLoader());
	}
	
	/**
	 * True when the JSON had no value array or an empty one.
	 */
	public boolean isValueEmpty() {
		return values.isEmpty();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(key);
		dest.writeList(values);
	}
	
	public static final Parcelable.Creator<ProductDropDown> CREATOR = new Parcelable.Creator<ProductDropDown>() {
		public ProductDropDown createFromParcel(Parcel in) {
			return new ProductDropDown(in);
		}
		
		public ProductDropDown[] newArray(int size) {
			return new ProductDropDown[size];
		}
	};
	
	public String getTitle() {
		return title;
	}
	
	public String getKey() {
		return key;
	}
	
	public ArrayList<ProductDropDownValue> getValues() {
		return values;
	}
}
