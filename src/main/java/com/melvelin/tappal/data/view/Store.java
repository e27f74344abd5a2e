/*
 * Holds one nearby store read from a JSON object, keyed "store_id", "store_name", "address",
 * "distance" and "img", and carries it through a Parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 附近门店列表中的一项.
 */
public class Store implements Parcelable {
	/** 门店ID */
	private String id;
	/** 门店名称 */
	private String name;
	/** 地址 */
	private String address;
	/** 距离 */
	private String distance;
	/** 图片 */
	private String image;

	/**
	 * A null object leaves all five fields null.
	 */
	public Store(JSONObject json) {
		if (json != null) {
			id = json.optString("store_id");
			name = json.optString("store_name");
			address = json.optString("address");
			distance = json.optString("distance");
			image = json.optString("img");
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
		dest.writeString(address);
		dest.writeString(distance);
		dest.writeString(image);
	}

	public static final Parcelable.Creator<Store> CREATOR = new StoreCreator();

	public Store(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		address = parcel.readString();
		distance = parcel.readString();
		image = parcel.readString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}
}
