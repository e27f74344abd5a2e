/*
 * Holds one purchasable variant of a product read from a JSON object: its labels, delivery date
 * range, prices and purchase limit. The same ten values go into a Parcel and come back in the same
 * order, so a Good can be handed between screens.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 商品规格, one purchasable good of a product.
 */
public class Good implements Parcelable {
	/** 规格ID */
	private String id;
	/** 规格标签 */
	private String label;
	/** 规格全称 */
	private String fullName;
	/** 备注 */
	private String remark;
	/** 最早配送日期 */
	private String sendDate;
	/** 最晚配送日期 */
	private String endDate;
	/** 价格 */
	private double price;
	/** 最低价 */
	private double lowestPrice;
	/** 最高价 */
	private double highestPrice;
	/** 限购数量, 0 不限 */
	private int quantity;

	/**
	 * Prices use optDouble with 0 as the default, so a missing or non-numeric price reads as 0.0.
	 * A missing quantity reads as 0, which the field comment gives as no limit. Dates stay as the
	 * server's strings.
	 */
	public Good(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			label = json.optString("label");
			fullName = json.optString("full_name");
			remark = json.optString("remark");
			sendDate = json.optString("send_date");
			endDate = json.optString("end_date");
			price = json.optDouble("price", 0);
			lowestPrice = json.optDouble("lowest_price", 0);
			highestPrice = json.optDouble("highest_price", 0);
			quantity = json.optInt("quantity");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(label);
		dest.writeString(fullName);
		dest.writeString(remark);
		dest.writeString(sendDate);
		dest.writeString(endDate);
		dest.writeDouble(price);
		dest.writeDouble(lowestPrice);
		dest.writeDouble(highestPrice);
		dest.writeInt(quantity);
	}

	public static final Parcelable.Creator<Good> CREATOR = new GoodCreator();

	public Good(Parcel parcel) {
		id = parcel.readString();
		label = parcel.readString();
		fullName = parcel.readString();
		remark = parcel.readString();
		sendDate = parcel.readString();
		endDate = parcel.readString();
		price = parcel.readDouble();
		lowestPrice = parcel.readDouble();
		highestPrice = parcel.readDouble();
		quantity = parcel.readInt();
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getFullName() {
		return fullName;
	}

	public String getRemark() {
		return remark;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public double getPrice() {
		return price;
	}

	public double getLowestPrice() {
		return lowestPrice;
	}

	public double getHighestPrice() {
		return highestPrice;
	}

	public int getQuantity() {
		return quantity;
	}
}
