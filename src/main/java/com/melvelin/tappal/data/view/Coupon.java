/*
 * Parses one coupon's number, face value, state and end date from JSON and carries it as a
 * Parcelable. Its fields are set only by the two constructors, since there are no setters.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 优惠券.
 */
public class Coupon implements Parcelable {
	/** 优惠券ID */
	private String id;
	/** 名称 */
	private String name;
	/** 券号 */
	private String number;
	/** 面额 */
	private float price;
	/** 状态: 2 可使用 */
	private int state;
	/** 状态说明, 可使用时为空 */
	private String stateText;
	/** 截止日期 */
	private String endTime;

	public Coupon(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			name = json.optString("name");
			number = json.optString("number");
			// A missing or non-numeric price becomes 0, and the double is narrowed to float.
			price = (float) json.optDouble("price", 0);
			// A missing state becomes 0, which is not the usable value 2.
			state = json.optInt("state");
			stateText = json.optString("state_text");
			endTime = json.optString("end_time");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match Coupon(Parcel); the price travels as a float.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(number);
		dest.writeFloat(price);
		dest.writeInt(state);
		dest.writeString(stateText);
		dest.writeString(endTime);
	}

	public static final Parcelable.Creator<Coupon> CREATOR = new CouponCreator();

	public Coupon(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		number = parcel.readString();
		price = parcel.readFloat();
		state = parcel.readInt();
		stateText = parcel.readString();
		endTime = parcel.readString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public float getPrice() {
		return price;
	}

	public int getState() {
		return state;
	}

	public String getStateText() {
		return stateText;
	}

	public String getEndTime() {
		return endTime;
	}
}
