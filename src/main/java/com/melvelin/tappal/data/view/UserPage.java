package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Holds the data for the user screen: unread message and valid coupon counts, the user, an address
 * and the user's orders. An instance starts empty from the no-argument constructor. loadFromJson
 * and loadOrdersFromJson then fill it from two separate JSON objects, in either order. The Parcel
 * constructor reads the five fields in the same order that writeToParcel writes them.
 */
public class UserPage implements Parcelable {
	public UserPage() {

	}

	/**
	 * A null argument leaves every field unchanged. optInt gives 0 for a missing count key, and
	 * user and address are replaced on each call.
	 */
	public void loadFromJson(JSONObject jObj) {
		if (jObj != null) {
			messageUnreadCount = jObj.optInt("message_unread_count");
			couponValidCount = jObj.optInt("coupon_valid_count");
			user = new User(jObj.optJSONObject("user"));
			address = new Address(jObj.optJSONObject("address"));
		}
	}

	/**
	 * Only the order list is touched here, so the counts, user and address set by loadFromJson are
	 * kept.
	 */
	public void loadOrdersFromJson(JSONObject jObj) {
		if (jObj != null) {
			userOrderList = new UserOrderList(jObj);
		}
	}

	private User user;
	/**
	 * Stays null until loadOrdersFromJson or setUserOrderList runs, and a null value is parceled
	 * as null.
	 */
	private UserOrderList userOrderList;
	private int messageUnreadCount;
	private int couponValidCount;
	private Address address;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the layout contract. For example, coupons 3 and messages 5 go out as 3
		// then 5, and swapping these two reads in the constructor would show 5 coupons and 3
		// messages.
		dest.writeInt(couponValidCount);
		dest.writeInt(messageUnreadCount);
		dest.writeParcelable(user, flags);
		dest.writeParcelable(userOrderList, flags);
		dest.writeParcelable(address, flags);
	}

	public static final Parcelable.Creator<UserPage> CREATOR = new UserPageCreator();

	public UserPage(Parcel src) {
		couponValidCount = src.readInt();
		messageUnreadCount = src.readInt();
		// Each nested object is read with its own class's loader, in the order user, order list,
		// address.
		user = src.readParcelable(User.class.getClassLoader());
		userOrderList = src
				.readParcelable(UserOrderList.class.getClassLoader());
		address = src.readParcelable(Address.class.getClassLoader());
	}

	public int getCouponValidCount() {
		return couponValidCount;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * @return the userOrderList
	 */
	public UserOrderList getUserOrderList() {
		return userOrderList;
	}

	/**
	 * @param userOrderList
	 *            the userOrderList to set
	 */
	public void setUserOrderList(UserOrderList userOrderList) {
		this.userOrderList = userOrderList;
	}

	/**
	 * @return the messageUnreadCount
	 */
	public int getMessageUnreadCount() {
		return messageUnreadCount;
	}

	/**
	 * @param messageUnreadCount
	 *            the messageUnreadCount to set
	 */
	public void setMessageUnreadCount(int messageUnreadCount) {
		this.messageUnreadCount = messageUnreadCount;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

}
