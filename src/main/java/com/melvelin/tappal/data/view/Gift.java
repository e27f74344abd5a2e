/*
 * Reads a gift option from a JSON object and carries it through a Parcel; GiftInfo(Gift) copies
 * its id, name, price and sendType when a gift is chosen for an order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 赠品, one of the gifts an order may add.
 */
public class Gift implements Parcelable {
	/** 赠品ID */
	private String id;
	/** 名称 */
	private String name;
	/** 图片 */
	private String imageUrl;
	/** 价格 */
	private String price;
	/** 配送方式, 0 随订单配送, 其他另填收礼人 */
	private int sendType;
	/** 说明 */
	private String notice;

	/**
	 * JSON keys differ from field names: imageUrl comes from "image" and sendType from
	 * "send_type". A null object leaves the strings null and sendType 0, which the field comment
	 * gives as delivery with the order.
	 */
	public Gift(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			name = json.optString("name");
			imageUrl = json.optString("image");
			price = json.optString("price");
			sendType = json.optInt("send_type");
			notice = json.optString("notice");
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
		dest.writeString(imageUrl);
		dest.writeString(price);
		dest.writeInt(sendType);
		dest.writeString(notice);
	}

	public static final Parcelable.Creator<Gift> CREATOR = new GiftCreator();

	public Gift(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		imageUrl = parcel.readString();
		price = parcel.readString();
		sendType = parcel.readInt();
		notice = parcel.readString();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public int getSendType() {
		return sendType;
	}

	public String getNotice() {
		return notice;
	}
}
