/*
 * Models one delivery address read from server JSON and editable through setters, carried between
 * screens as a Parcelable. The no-argument constructor starts with every string null and
 * defaultFlag 0, which is neither 1 nor 2.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 收货地址.
 */
public class Address implements Parcelable {
	/** 地址ID */
	private String id;
	/** 收货人 */
	private String name;
	/** 手机号 */
	private String mobile;
	/** 地址, "区域-详细地址" */
	private String address;
	/** 默认标识: 1 默认, 2 非默认 */
	private int defaultFlag;

	public Address() {
	}

	public Address(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			// The receiver's name comes from the "contact" key, and the default flag below from
			// "state".
			name = json.optString("contact");
			mobile = json.optString("mobile");
			address = json.optString("address");
			defaultFlag = json.optInt("state");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match Address(Parcel) exactly; the default flag goes last as an int.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(mobile);
		dest.writeString(address);
		dest.writeInt(defaultFlag);
	}

	public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

	/**
	 * Expects the parcel positioned at the start of an Address written by writeToParcel.
	 */
	public Address(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		mobile = parcel.readString();
		address = parcel.readString();
		defaultFlag = parcel.readInt();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
}
