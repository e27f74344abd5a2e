/*
 * Turns a JSON object's "list" array into an ArrayList of ProductDropDown and passes the whole
 * list through a Parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filter drop-downs of the product list, one per "list" entry.
 */
public class ProductDropDownList implements Parcelable {
	/**
	 * Created empty, so getDropDownList never returns null; the getter hands out this list itself,
	 * and changes to it change this object.
	 */
	private ArrayList<ProductDropDown> dropDownList = new ArrayList<ProductDropDown>();

	/**
	 * Reads the "list" array the envelope makes of a data array. Entries that are not objects are
	 * skipped, since ProductDropDown needs one.
	 */
	public ProductDropDownList(JSONObject root) {
		if (root != null) {
			JSONArray array = root.optJSONArray("list");
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						dropDownList.add(new ProductDropDown(obj));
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
		// writeList records each element's class, which readList in ProductDropDownList(Parcel)
		// resolves through ProductDropDown's class loader.
		dest.writeList(dropDownList);
	}

	public static final Parcelable.Creator<ProductDropDownList> CREATOR = new ProductDropDownListCreator();

	public ProductDropDownList(Parcel parcel) {
		// Fills the field's list, which is still empty at this point.
		parcel.readList(dropDownList, ProductDropDown.class.getClassLoader());
	}

	public ArrayList<ProductDropDown> getDropDownList() {
		return dropDownList;
	}
}
