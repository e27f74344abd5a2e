/*
 * Extends ProductList to keep the collection's name as well. Parsing and parcelling run the
 * ProductList versions first and only then handle the name, so the name's place in the parcel
 * stays after the inherited fields.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The paged products of one collection: a ProductList plus the collection's name. The name is
 * written after the ProductList fields.
 */
public class CollectionList extends ProductList {
	/** 专题名称 */
	private String collectionName;

	public CollectionList() {
	}

	public CollectionList(Parcel in) {
		super(in);
		// Must run after super(in) has read ProductList's fields, matching the order writeToParcel
		// uses.
		collectionName = in.readString();
	}

	/**
	 * Each page also carries the collection's name, which replaces the one held.
	 */
	@Override
	public void fillFromJson(JSONObject response) {
		super.fillFromJson(response);
		if (response != null) {
			// A page without "collection_name" sets the name to an empty string, because optString
			// returns "" for a missing key.
			collectionName = response.optString("collection_name");
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(collectionName);
	}

	/**
	 * Declared here so that unparcelling through this class builds a CollectionList and reads the
	 * name as well.
	 */
	public static final Parcelable.Creator<CollectionList> CREATOR = new Parcelable.Creator<CollectionList>() {
		public CollectionList createFromParcel(Parcel in) {
			return new CollectionList(in);
		}

		public CollectionList[] newArray(int size) {
			return new CollectionList[size];
		}
	};

	public String getCollectionName() {
		return collectionName;
	}
}
