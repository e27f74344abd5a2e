/*
 * Holds one order's summary: ids, money amounts kept as strings, names, send date, a state code,
 * an image and a quantity. The JSON constructor reads with optString and optInt, and runs sendDate
 * through CommonUtils.nullToEmpty. A null JSON object leaves every field at its default. The
 * parcel carries twelve fields, written and read in one shared order. In that order, state comes
 * before image and goodNumber comes last, which differs from the JSON read order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.melvelin.tappal.util.CommonUtils;

public class UserOrder implements Parcelable {
	private String id;
	private String orderSn;
	/**
	 * The money values stay strings here, unlike UserOrderDetail, which reads salesPrice and
	 * postage as doubles.
	 */
	private String postage;
	private String salesPrice;
	private String realPayTotal;
	private String brandName;
	private String productName;
	private String goodName;
	private String sendDate;
	/**
	 * Kept as the raw integer from the JSON or parcel; optInt gives 0 when it is absent.
	 */
	private int state;
	private String image;
	private int goodNumber;

	public UserOrder(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			orderSn = json.optString("order_sn");
			postage = json.optString("postage");
			salesPrice = json.optString("sales_price");
			realPayTotal = json.optString("real_pay_total");
			brandName = json.optString("brand_name");
			productName = json.optString("product_name");
			goodName = json.optString("good_name");
			// optInt gives 0 when good_number is missing or not numeric.
			goodNumber = json.optInt("good_number");
			sendDate = json.optString("send_date");
			sendDate = CommonUtils.nullToEmpty(sendDate);
			state = json.optInt("state");
			image = json.optString("image");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(orderSn);
		dest.writeString(postage);
		dest.writeString(salesPrice);
		dest.writeString(realPayTotal);
		dest.writeString(brandName);
		dest.writeString(productName);
		dest.writeString(goodName);
		dest.writeString(sendDate);
		// state and goodNumber are the only ints, at the tenth and twelfth positions. Moving
		// either here must be mirrored in the parcel constructor.
		dest.writeInt(state);
		dest.writeString(image);
		dest.writeInt(goodNumber);
	}

	public static final Parcelable.Creator<UserOrder> CREATOR = new UserOrderCreator();

	/**
	 * Reads the twelve fields in exactly the order writeToParcel writes them.
	 */
	public UserOrder(Parcel parcel) {
		id = parcel.readString();
		orderSn = parcel.readString();
		postage = parcel.readString();
		salesPrice = parcel.readString();
		realPayTotal = parcel.readString();
		brandName = parcel.readString();
		productName = parcel.readString();
		goodName = parcel.readString();
		sendDate = parcel.readString();
		state = parcel.readInt();
		image = parcel.readString();
		goodNumber = parcel.readInt();
	}

	public String getId() {
		return id;
	}

	/**
	 * These setters change only this object; a parcel written afterwards carries the new values.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public String getRealPayTotal() {
		return realPayTotal;
	}

	public void setRealPayTotal(String realPayTotal) {
		this.realPayTotal = realPayTotal;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public int getGoodNumber() {
		return goodNumber;
	}

	public void setGoodNumber(int goodNumber) {
		this.goodNumber = goodNumber;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
