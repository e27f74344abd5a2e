/*
 * Plain holder for a shop's id, name, address, area and coordinates. Every field is kept as a
 * string, read either from JSON or from a parcel. The parcel constructor must read the six strings
 * in exactly the order writeToParcel writes them. A null JSON object leaves all fields null; with
 * a non-null one, any missing key becomes "" through optString.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Shop implements Parcelable{

	private String id;
	private String address;
	private String area;
	/**
	 * Coordinates stay strings as received, so a caller must parse them to get numbers.
	 */
	private String lng;
	private String lat;
	private String name;
	
	public Shop(JSONObject json){
		if(json != null){
			id = json.optString("id");
			address = json.optString("address");
			area = json.optString("area");
			lng = json.optString("lng");
			lat = json.optString("lat");
			name = json.optString("name");
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(address);
		dest.writeString(area);
		dest.writeString(lng);
		dest.writeString(lat);
		dest.writeString(name);
	}
	
	public static final Parcelable.Creator<Shop> CREATOR = new ShopCreator();
	/**
	 * Reads in the order writeToParcel writes: id, address, area, lng, lat, name.
	 */
	public Shop(Parcel parcel){
		id = parcel.readString();
		address = parcel.readString();
		area = parcel.readString();
		lng = parcel.readString();
		lat = parcel.readString();
		name = parcel.readString();
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Values set through these setters are what writeToParcel sends on later.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}
	
}
