/*
 * Accumulates pages of products from server responses, together with the key for the next page, a
 * title and a has-next-page flag. fillFromJson appends each page's products to the existing list
 * rather than replacing them. To start over from the first page, call clearProducts first.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductList implements Parcelable {
	/** 每页产品列表 */
	private ArrayList<Product> products = new ArrayList<Product>();
	/** 下页标识 */
	private String pageKey;
	private String title;
	/**
	 * Starts as true before any response has been read.
	 */
	private boolean hasNextPage = true;

	public ProductList() {
		
	}

	/**
	 * Reads the page key, the products (count, then items), the next-page flag and the title, in
	 * the order writeToParcel writes them.
	 */
	public ProductList(Parcel in) {
		pageKey = in.readString();
		int len = in.readInt();
		for (int i = 0; i < len; ++i) {
			Product p = in.readParcelable(Product.class.getClassLoader());
			products.add(p);
		}
		hasNextPage = in.readInt() == 1;
		title = in.readString();
	}
	
	public String getTitle() {
		return title;
	}

	/** 下页标识 */
	public String getPageKey() {
		return pageKey;
	}

	/** 每页产品列表 */
	public ArrayList<Product> getProducts() {
		return products;
	}
	
	/**
	 * Resets the page key to empty but leaves hasNextPage and title unchanged.
	 */
	public void clearProducts() {
		products.clear();
		pageKey = "";
	}

	/**
	 * Appends the page's products. A missing has_next_page reads as false. A missing p gives an
	 * empty key, and a JSON null p, which optString returns as "null", is also turned into an
	 * empty key.
	 */
	public void fillFromJson(JSONObject response) {
		if (response != null) {
			JSONArray pArr = response.optJSONArray("product_list");
			if (pArr != null && pArr.length() > 0) {
				for (int i = 0; i < pArr.length(); ++i) {
					Product p = new Product(pArr.optJSONObject(i));
					products.add(p);
				}
			}
			pageKey = response.optString("p");
			if (pageKey == null || pageKey.equals("null")) {
				pageKey = "";
			}
			hasNextPage = response.optBoolean("has_next_page");
			title = response.optString("title");
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pageKey);
		int len = products.size();
		dest.writeInt(len);
		for (int i = 0; i < len; ++i) {
			dest.writeParcelable(products.get(i), flags);
		}
		dest.writeInt(hasNextPage ? 1 : 0);
		dest.writeString(title);
	}
	
	public static final Parcelable.Creator<ProductList> CREATOR = new Parcelable.Creator<ProductList>() {
		public ProductList createFromParcel(Parcel in) {
			return new ProductList(in);
		}

		public ProductList[] newArray(int size) {
			return new ProductList[size];
		}
	};
	
	public boolean hasNextPage() {
		return hasNextPage;
	}
}
