/*
 * Collects stores across pages. loadFromJson appends each "store_list" entry as a Store and
 * updates the page marker and the next-page flag. clear resets all three before a fresh load. The
 * parcel holds the page, then the flag as 1 or 0, then the list, and the parcel constructor reads
 * them back in that order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreList implements Parcelable {

	private String page;
	private ArrayList<Store> stores;
	private boolean hasNextPage;

	/**
	 * Starting with an empty list and a "" page means both getters return non-null values before
	 * the first load.
	 */
	public StoreList() {
		stores = new ArrayList<Store>();
		page = "";
	}

	/**
	 * Empties the same list instance rather than replacing it, so a reference taken earlier from
	 * getStores sees the reset.
	 */
	public void clear() {
		stores.clear();
		page = "";
		hasNextPage = false;
	}

	public void loadFromJson(JSONObject json) {

		// json must not be null because it is read without a check.
		JSONArray array = json.optJSONArray("store_list");
		// Stores are appended, not replaced, so two loads of 10 stores give 20. When store_list is
		// absent, page and hasNextPage keep their earlier values.
		if (array != null) {
			int size = array.length();
			for (int i = 0; i < size; i++) {
				Store store = new Store(array.optJSONObject(i));
				stores.add(store);
			}

			// optString gives "" when "p" is missing.
			page = json.optString("p");
			hasNextPage = json.optBoolean("has_next_page");
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(page);
		dest.writeInt(hasNextPage ? 1 : 0);
		dest.writeList(stores);
	}

	public static final Parcelable.Creator<StoreList> CREATOR = new StoreListCreator();

	public StoreList(Parcel parcel) {
		page = parcel.readString();
		// Any nonzero int reads back as true, which matches the 1 that writeToParcel writes for
		// true.
		hasNextPage = parcel.readInt() != 0;
		stores = new ArrayList<Store>();
		parcel.readList(stores, Store.class.getClassLoader());
	}

	public String getPage() {
		return page;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public ArrayList<Store> getStores() {
		return stores;
	}

}
