/*
 * Holds the product an order refers to, read from a JSON object and passed through a Parcel: its
 * image, its brand and product names, and the product and brand ids.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 下单产品.
 */
public class OrderProduct implements Parcelable {
	/** 图片 */
	private String imageUrl;
	/** 品牌名称 */
	private String name;
	/** 产品名称 */
	private String productName;
	/** 产品ID */
	private String productId;
	/** 品牌ID */
	private String brandId;

	/**
	 * The field name comes from "name" and holds the brand name, while the product's own name
	 * comes from "product_name"; a null object leaves all five fields null.
	 */
	public OrderProduct(JSONObject json) {
		if (json != null) {
			imageUrl = json.optString("image");
			name = json.optString("name");
			productName = json.optString("product_name");
			productId = json.optString("product_id");
			brandId = json.optString("brand_id");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUrl);
		dest.writeString(name);
		dest.writeString(productName);
		dest.writeString(productId);
		dest.writeString(brandId);
	}

	public static final Parcelable.Creator<OrderProduct> CREATOR = new OrderProductCreator();

	public OrderProduct(Parcel parcel) {
		imageUrl = parcel.readString();
		name = parcel.readString();
		productName = parcel.readString();
		productId = parcel.readString();
		brandId = parcel.readString();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductId() {
		return productId;
	}

	public String getBrandId() {
		return brandId;
	}
}
