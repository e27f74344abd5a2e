/*
 * Holds brands parsed from a JSON "list" array in server order and derives the index letters for a
 * side index from consecutive runs of the same index char.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌列表, grouped by index char in the order the server sends.
 */
public class BrandList implements Parcelable {
	private ArrayList<Brand> brands = new ArrayList<Brand>();

	/**
	 * Reads the "list" array of the brand_list object. A null object or a missing array leaves the
	 * list empty.
	 */
	public BrandList(JSONObject json) {
		if (json != null) {
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i++) {
					// A non-object entry still yields a Brand, with index char '#', so the list
					// length equals the array length.
					brands.add(new Brand(array.optJSONObject(i)));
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
		dest.writeList(brands);
	}

	public static final Parcelable.Creator<BrandList> CREATOR = new BrandListCreator();

	public BrandList(Parcel parcel) {
		// Brand's class loader lets readList rebuild the elements written by writeList.
		parcel.readList(brands, Brand.class.getClassLoader());
	}

	public ArrayList<Brand> getBrands() {
		return brands;
	}

	/**
	 * The distinct index chars in list order; index chars A, A, B, D, D give A, B, D.
	 */
	public char[] getIndexArray() {
		StringBuilder sb = new StringBuilder();
		char previous = 0;
		for (int i = 0; i < brands.size(); i++) {
			char c = brands.get(i).getIndexChar();
			// Only a change from the previous brand starts a new entry, so A, B, A lists A twice;
			// the result has no repeats only when brands arrive grouped. i == 0 makes the first
			// brand count even if its char matches the starting value 0, and an empty list gives
			// an empty array.
			if (i == 0 || c != previous) {
				sb.append(c);
				previous = c;
			}
		}
		return sb.toString().toCharArray();
	}
}
