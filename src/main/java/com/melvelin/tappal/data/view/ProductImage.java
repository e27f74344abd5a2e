/*
 * Wraps a single image URL so that lists of images can be parceled; the URL is the only field
 * written to the parcel.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductImage implements Parcelable {
	private String url;

	/**
	 * Leaves url null until setUrl is called, as ProductDetail does right after constructing each
	 * image.
	 */
	public ProductImage() {
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
	}
	
	public static final Parcelable.Creator<ProductImage> CREATOR = new Parcelable.Creator<ProductImage>() {
		public ProductImage createFromParcel(Parcel in) {
			return new ProductImage(in);
		}
		
		public ProductImage[] newArray(int size) {
			return new ProductImage[size];
		}
	};
	
	public ProductImage(Parcel in) {
		url = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
