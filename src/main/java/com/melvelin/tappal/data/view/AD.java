/*
 * Parses one ad from JSON and passes it between components as a Parcelable; its type decides which
 * of the target, product, collection or URL fields applies. The parcel layout is fixed by
 * writeToParcel and AD(Parcel) together.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 广告. Subclasses such as RushPurchase write their own fields after these.
 */
public class AD implements Parcelable {
	/** 广告ID */
	private String id;
	/** 类型, 1 产品列表, 2 产品详情, 3 专题, 4 网页 */
	private int type;
	/** 名称 */
	private String name;
	/** 图片 */
	private String imageUrl;
	/** 列表ID */
	private String targetId;
	/** 产品ID */
	private String productId;
	/** 专题ID */
	private String collectionId;
	/** 网页地址 */
	private String url;

	/**
	 * A null object leaves every string null and type 0; for missing keys, optString gives an
	 * empty string and optInt gives 0.
	 */
	public AD(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			type = json.optInt("type");
			name = json.optString("name");
			imageUrl = json.optString("image");
			targetId = json.optString("target_id");
			productId = json.optString("product_id");
			collectionId = json.optString("collection_id");
			url = json.optString("url");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in exactly the order AD(Parcel) reads, so a new field must be added at the same place
	 * in both, before any fields a subclass appends.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(imageUrl);
		dest.writeString(targetId);
		dest.writeString(productId);
		dest.writeString(collectionId);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<AD> CREATOR = new ADCreator();

	/**
	 * The parcel must be positioned at the start of an AD; a subclass reads its own fields only
	 * after this returns.
	 */
	public AD(Parcel parcel) {
		id = parcel.readString();
		type = parcel.readInt();
		name = parcel.readString();
		imageUrl = parcel.readString();
		targetId = parcel.readString();
		productId = parcel.readString();
		collectionId = parcel.readString();
		url = parcel.readString();
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getProductId() {
		return productId;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public String getUrl() {
		return url;
	}
}
