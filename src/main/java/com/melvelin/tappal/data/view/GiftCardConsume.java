/*
 * Holds one gift card spending record from a JSON object, with amount, time and description all
 * kept as the strings the server sent.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 礼品卡消费记录.
 */
public class GiftCardConsume implements Parcelable {
	/** 金额 */
	private String money;
	/** 时间 */
	private String time;
	/** 说明 */
	private String desc;

	/**
	 * A null object leaves all three fields null.
	 */
	public GiftCardConsume(JSONObject json) {
		if (json != null) {
			money = json.optString("money");
			time = json.optString("time");
			desc = json.optString("desc");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(money);
		dest.writeString(time);
		dest.writeString(desc);
	}

	public static final Parcelable.Creator<GiftCardConsume> CREATOR = new GiftCardConsumeCreator();

	public GiftCardConsume(Parcel parcel) {
		money = parcel.readString();
		time = parcel.readString();
		desc = parcel.readString();
	}
}
