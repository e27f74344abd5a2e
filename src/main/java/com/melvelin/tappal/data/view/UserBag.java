/*
 * Holds two money amounts as strings and a list of UserEarnings. The object is created empty and
 * filled by loadFromJson, which replaces the list contents on each call. When parcelled, the list
 * is written as a count followed by each element through writeParcelable. The parcel constructor
 * reads that count first and then exactly that many elements.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBag implements Parcelable {

	private String totalConsumeMoney;
	private String userEarningsNow;
	private ArrayList<UserEarnings> earnings = new ArrayList<UserEarnings>();

	/**
	 * The strings stay null until loadFromJson or a setter runs; earnings starts as an empty list.
	 */
	public UserBag() {
	}

	public void loadFromJson(JSONObject json) {
		if (json != null) {
			// Missing keys become "" through the explicit fallback.
			totalConsumeMoney = json.optString("total_consume_money", "");
			userEarningsNow = json.optString("user_earnings_now", "");
			JSONArray jsonArray = json.optJSONArray("user_earnings_list");
			// The list is cleared before adding, so a second load replaces the earlier entries
			// instead of appending. A null json skips all of this and leaves the previous state
			// unchanged.
			earnings.clear();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					earnings.add(new UserEarnings(jsonArray.optJSONObject(i)));
				}
			}
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(totalConsumeMoney);
		dest.writeString(userEarningsNow);

		int count = earnings.size();
		// The count is written first so the reader knows how many elements follow.
		dest.writeInt(count);
		for (int i = 0; i < count; i++) {
			dest.writeParcelable(earnings.get(i), flags);
		}
	}

	public static final Parcelable.Creator<UserBag> CREATOR = new UserBagCreator();

	public UserBag(Parcel parcel) {
		totalConsumeMoney = parcel.readString();
		userEarningsNow = parcel.readString();
		int size = parcel.readInt();
		for (int i = 0; i < size; i++) {
			// Each element is read with UserEarnings' class loader, in the order the elements were
			// written.
			UserEarnings u = parcel.readParcelable(UserEarnings.class
					.getClassLoader());
			// Appends into the list made at field initialisation, which is empty at this point.
			earnings.add(u);
		}
	}

	public String getTotalConsumeMoney() {
		return totalConsumeMoney;
	}

	public String getUserEarningsNow() {
		return userEarningsNow;
	}

	public ArrayList<UserEarnings> getEarnings() {
		return earnings;
	}

	public void setTotalConsumeMoney(String totalConsumeMoney) {
		this.totalConsumeMoney = totalConsumeMoney;
	}

	public void setUserEarningsNow(String userEarningsNow) {
		this.userEarningsNow = userEarningsNow;
	}

	/**
	 * Stores the caller's list itself. It must not be null, because writeToParcel calls size() on
	 * it.
	 */
	public void setEarnings(ArrayList<UserEarnings> earnings) {
		this.earnings = earnings;
	}

}
