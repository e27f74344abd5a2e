/*
 * Collects a store's details from one JSON object: names and image, three scores, location and
 * contact text, a featured product with its price, recommended Product entries, store image
 * strings and a price-list flag. Missing numbers default to 0.0 or 0. writeToParcel and the parcel
 * constructor move every field in one fixed order. In that order the two lists come near the end,
 * followed by brandStory and the boolean encoded as an int. Any field added to one side must be
 * added at the same position on the other.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetail implements Parcelable{
	
	private String storeName;
	private String storeId;
	private String bigImg;
	private String brandName;
	/**
	 * Scores fall back to 0.0 when absent or not numeric, so a real 0.0 cannot be told apart from
	 * a missing score.
	 */
	private double scoreTotal;
	private double environmentScore;
	private double serveScore;
	private String landmark;
	private String address;
	/**
	 * Kept as doubles here, unlike Shop, which keeps its coordinates as strings.
	 */
	private double lat;
	private double lon;
	private String tel;
	private String businessHours;
	private int commentNums;
	/**
	 * Both lists are created with the object, so the JSON and parcel paths only append to them.
	 */
	private ArrayList<Product> recommends = new ArrayList<Product>();
	private String productName;
	private String productId;
	private double price;
	private ArrayList<String> storeImages = new ArrayList<String>();
	private String brandStory;
	private boolean hasPriceList;
	
	/**
	 * json must not be null because it is read without a check.
	 */
	public StoreDetail(JSONObject json){
		storeName = json.optString("store_name");
		storeId = json.optString("store_id");
		bigImg = json.optString("big_img");
		brandName = json.optString("brand_name");
		scoreTotal = json.optDouble("score_total", 0.0);
		environmentScore = json.optDouble("environment_score", 0.0);
		serveScore = json.optDouble("serve_score", 0.0);
		landmark = json.optString("landmark");
		address = json.optString("address");
		lat = json.optDouble("lat",  0.0);
		lon = json.optDouble("lon", 0.0);
		tel = json.optString("tel");
		businessHours = json.optString("business_hours");
		// optInt gives 0 when comment_nums is missing or not numeric.
		commentNums = json.optInt("comment_nums");
		productName = json.optString("product_name");
		productId = json.optString("product_id");
		price = json.optDouble("price", 0.0);
		brandStory = json.optString("brand_story");
		// Besides a missing key, a JSON null value can come back from optString as the text
		// "null"; both that text and null become "".
		if(brandStory == null || brandStory.equals("null")) brandStory = "";
		// optBoolean gives false when has_price_list is missing.
		hasPriceList = json.optBoolean("has_price_list");
		JSONArray arr = json.optJSONArray("recommend");
		// Recommended entries keep their JSON order, and a missing array leaves the list empty.
		if(arr != null){
			int size = arr.length();
			for(int i=0; i<size; i++){
				recommends.add(new Product(arr.optJSONObject(i)));
			}
		}
		// arr is reused for the second array after the first loop has finished with it.
		arr = json.optJSONArray("store_imgs");
		if(arr != null){
			int size = arr.length();
			for(int i=0; i<size; i++){
				// optString(i) turns each element into text, so a non-string element is kept as
				// its string form.
				storeImages.add(arr.optString(i));
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(storeName);
		dest.writeString(storeId);
		dest.writeString(bigImg);
		dest.writeString(brandName);
		dest.writeDouble(scoreTotal);
		dest.writeDouble(environmentScore);
		dest.writeDouble(serveScore);
		dest.writeString(landmark);
		dest.writeString(address);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeString(tel);
		dest.writeString(businessHours);
		dest.writeInt(commentNums);
		dest.writeString(productName);
		dest.writeString(productId);
		dest.writeDouble(price);
		// The Product list uses writeList and the image list uses writeStringList; the reader uses
		// readList and readStringList at the same positions.
		dest.writeList(recommends);
		dest.writeStringList(storeImages);
		dest.writeString(brandStory);
		// 0 stands for true here, matching the read side
		dest.writeInt(hasPriceList?0:1);
	}
	
	public static final Parcelable.Creator<StoreDetail> CREATOR = new StoreDetailCreator();
	
	public StoreDetail(Parcel parcel){
		storeName = parcel.readString();
		storeId = parcel.readString();
		bigImg = parcel.readString();
		brandName = parcel.readString();
		scoreTotal = parcel.readDouble();
		environmentScore = parcel.readDouble();
		serveScore = parcel.readDouble();
		landmark = parcel.readString();
		address = parcel.readString();
		lat = parcel.readDouble();
		lon = parcel.readDouble();
		tel = parcel.readString();
		businessHours = parcel.readString();
		commentNums = parcel.readInt();
		productName = parcel.readString();
		productId = parcel.readString();
		price = parcel.readDouble();
		// readList appends into the field list, which is still empty when the object is built from
		// a parcel.
		parcel.readList(recommends, StoreDetail.class.getClassLoader());
		parcel.readStringList(storeImages);
		brandStory = parcel.readString();
		// Any value other than 0, such as 1, reads back as false.
		hasPriceList = (parcel.readInt() == 0);
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getBrandName() {
		return brandName;
	}

	public double getScoreTotal() {
		return scoreTotal;
	}

	public double getEnvironmentScore() {
		return environmentScore;
	}

	public double getServeScore() {
		return serveScore;
	}

	public String getLandmark() {
		return landmark;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getTel() {
		return tel;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public int getCommentNums() {
		return commentNums;
	}

	/**
	 * Returns the live list, so changes made by the caller alter this object; getStoreImages
	 * behaves the same way.
	 */
	public ArrayList<Product> getRecommends() {
		return recommends;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductId() {
		return productId;
	}

	public double getPrice() {
		return price;
	}

	public ArrayList<String> getStoreImages() {
		return storeImages;
	}

	public String getBrandStory() {
		return brandStory;
	}

	public boolean isHasPriceList() {
		return hasPriceList;
	}


}
