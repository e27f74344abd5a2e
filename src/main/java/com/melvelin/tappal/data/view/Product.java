/*
 * Holds one entry of a product list read from a JSON object and carries it through a Parcel. The
 * eight base values form the start of every subclass's Parcel data, so changing their order or
 * count shifts what subclasses read.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 产品列表中的一项. Subclasses such as Favorite write their own fields after these.
 */
public class Product implements Parcelable {
	/** 产品ID */
	private String id;
	/** 产品名称 */
	private String name;
	/** 品牌名称 */
	private String brandName;
	/** 图片地址 */
	private String imageUrl;
	/** 价格 */
	private double price;
	/** 市场价 */
	private double marketPrice;
	/** 已售数量 */
	private int soldCount;
	/** 角标: 0 无, 1 特价, 2 热卖, 3 新品 */
	private int iconType;

	/**
	 * soldCount comes from "sold_num" and imageUrl from "image". Prices default to 0 when missing,
	 * and a missing icon_type gives 0, which the field comment lists as no corner badge.
	 */
	public Product(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			name = json.optString("name");
			brandName = json.optString("brand_name");
			imageUrl = json.optString("image");
			price = json.optDouble("price", 0);
			marketPrice = json.optDouble("market_price", 0);
			soldCount = json.optInt("sold_num");
			iconType = json.optInt("icon_type");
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
		dest.writeString(brandName);
		dest.writeString(imageUrl);
		dest.writeDouble(price);
		dest.writeDouble(marketPrice);
		dest.writeInt(soldCount);
		dest.writeInt(iconType);
	}

	public static final Parcelable.Creator<Product> CREATOR = new ProductCreator();

	/**
	 * Reads the base values first, so a subclass's Parcel constructor must call this before
	 * reading its own values.
	 */
	public Product(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		brandName = parcel.readString();
		imageUrl = parcel.readString();
		price = parcel.readDouble();
		marketPrice = parcel.readDouble();
		soldCount = parcel.readInt();
		iconType = parcel.readInt();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public double getPrice() {
		return price;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public int getSoldCount() {
		return soldCount;
	}

	public int getIconType() {
		return iconType;
	}
}
