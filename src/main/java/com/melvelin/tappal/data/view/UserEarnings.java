/*
 * Holds one earnings record, with description, date and amount read as strings from a JSON object
 * and carried through a Parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 收益记录.
 */
public class UserEarnings implements Parcelable {
	/** 说明 */
	private String desc;
	/** 日期 */
	private String date;
	/** 金额 */
	private String money;

	/**
	 * A null object leaves all three strings null.
	 */
	public UserEarnings(JSONObject json) {
		if (json != null) {
			desc = json.optString("desc");
			date = json.optString("date");
			money = json.optString("money");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(desc);
		dest.writeString(date);
		dest.writeString(money);
	}

	public static final Parcelable.Creator<UserEarnings> CREATOR = new UserEarningsCreator();

	public UserEarnings(Parcel parcel) {
		desc = parcel.readString();
		date = parcel.readString();
		money = parcel.readString();
	}

	public String getDesc() {
		return desc;
	}

	public String getDate() {
		return date;
	}

	public String getMoney() {
		return money;
	}
}
