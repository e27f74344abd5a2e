/*
 * Holds the signed-in user's profile, read from a JSON object and passed through a Parcel;
 * setGender is its only setter.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 用户信息.
 */
public class User implements Parcelable {
	/** 昵称 */
	private String userName;
	/** 头像地址 */
	private String headImage;
	/** 性别: 1 男, 2 女 */
	private int gender;
	/** 生日 */
	private String birthday;
	/** 余额(甜点) */
	private float balance;

	/**
	 * Keys are "username", "headimage", "sex", "birthday" and "balance". The balance is read as a
	 * double with a default of 0 and narrowed to float, so a value such as 12.345 keeps only float
	 * precision.
	 */
	public User(JSONObject json) {
		if (json != null) {
			userName = json.optString("username");
			headImage = json.optString("headimage");
			gender = json.optInt("sex");
			birthday = json.optString("birthday");
			balance = (float) json.optDouble("balance", 0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(headImage);
		dest.writeInt(gender);
		dest.writeString(birthday);
		dest.writeFloat(balance);
	}

	public static final Parcelable.Creator<User> CREATOR = new UserCreator();

	public User(Parcel parcel) {
		userName = parcel.readString();
		headImage = parcel.readString();
		gender = parcel.readInt();
		birthday = parcel.readString();
		balance = parcel.readFloat();
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadImage() {
		return headImage;
	}

	public int getGender() {
		return gender;
	}

	/**
	 * No range check is made: values other than 1 and 2 are stored as given.
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public float getBalance() {
		return balance;
	}
}
