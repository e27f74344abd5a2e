/*
 * Holds a store product's id, name and sales price, read from JSON or from a parcel. Both parcel
 * methods use the same order: id, name, price.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StoreProduct implements Parcelable{
	
	private String productId;
	private String name;
	private double salesPrice;
	
	/**
	 * json must not be null because it is read without a check.
	 */
	public StoreProduct(JSONObject json){
		productId = json.optString("product_id");
		// A JSON null can come back from optString as the text "null"; that text and null both
		// become "".
		if(productId == null || productId.equals("null")) productId = "";
		name = json.optString("name");
		// Falls back to 0.0 when sales_price is missing or not numeric.
		salesPrice = json.optDouble("sales_price", 0.0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productId);
		dest.writeString(name);
		dest.writeDouble(salesPrice);
	}
	
	public static final Parcelable.Creator<StoreProduct> CREATOR = new StoreProductCreator();
	
	public StoreProduct(Parcel parcel){
		productId = parcel.readString();
		name = parcel.readString();
		salesPrice = parcel.readDouble();
	}

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

}
