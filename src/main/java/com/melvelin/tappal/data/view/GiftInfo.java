/*
 * Collects the gift part of an order. On the order form, GiftInfo(Gift) copies the chosen gift,
 * setCardInfo and setReceiver fill in the card and the receiver, isIncomplete checks the receiver,
 * and clear drops the choice while marking it cleared. For an order detail, GiftInfo(JSONObject)
 * fills only the name, price and shipping fields, and isValid tells whether a gift was sent. All
 * sixteen values, cleared included, pass through a Parcel in one fixed order.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 赠品信息. On the order form it is built from the chosen Gift and carries the card text and the
 * gift's receiver; in an order detail it is read from "gift_info" and carries the gift's delivery.
 */
public class GiftInfo implements Parcelable {
	/** 赠品ID */
	private String id;
	/** 赠品名称 */
	private String giftName;
	/** 价格 */
	private String price;
	/** 配送方式, 0 随订单配送 */
	private int sendType;
	/** 贺卡祝福语 */
	private String bless;
	/** 贺卡署名 */
	private String fromName;
	/** 贺卡收礼人 */
	private String receiverName;
	/** 收礼人 */
	private String receiver;
	/** 收礼人电话 */
	private String receiverMobile;
	/** 收礼地址 */
	private String receiverAddress;
	/** 省 */
	private String province;
	/** 市 */
	private String city;
	/** 详细地址 */
	private String detailAddress;
	/** 快递公司 */
	private String expressCompany;
	/** 快递单号 */
	private String expressNo;
	/**
	 * Set only by clear(); a fresh or copied GiftInfo starts false, and the flag survives
	 * parceling as the int 1 or 0.
	 */
	private boolean cleared;

	/**
	 * Card and receiver fields start null, so isIncomplete stays true until setReceiver fills all
	 * three. gift must not be null.
	 */
	public GiftInfo(Gift gift) {
		id = gift.getId();
		giftName = gift.getName();
		price = gift.getPrice();
		sendType = gift.getSendType();
	}

	/**
	 * Reads no sendType, card or receiver values, so those stay null or 0; JSON keys are
	 * snake_case, for example "gift_name" and "express_no".
	 */
	public GiftInfo(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			giftName = json.optString("gift_name");
			price = json.optString("price");
			province = json.optString("province");
			city = json.optString("city");
			detailAddress = json.optString("detail_address");
			expressCompany = json.optString("express_company");
			expressNo = json.optString("express_no");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(giftName);
		dest.writeString(price);
		dest.writeInt(sendType);
		dest.writeString(bless);
		dest.writeString(fromName);
		dest.writeString(receiverName);
		dest.writeString(receiver);
		dest.writeString(receiverMobile);
		dest.writeString(receiverAddress);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(detailAddress);
		dest.writeString(expressCompany);
		dest.writeString(expressNo);
		dest.writeInt(cleared ? 1 : 0);
	}

	public static final Parcelable.Creator<GiftInfo> CREATOR = new GiftInfoCreator();

	public GiftInfo(Parcel parcel) {
		id = parcel.readString();
		giftName = parcel.readString();
		price = parcel.readString();
		sendType = parcel.readInt();
		bless = parcel.readString();
		fromName = parcel.readString();
		receiverName = parcel.readString();
		receiver = parcel.readString();
		receiverMobile = parcel.readString();
		receiverAddress = parcel.readString();
		province = parcel.readString();
		city = parcel.readString();
		detailAddress = parcel.readString();
		expressCompany = parcel.readString();
		expressNo = parcel.readString();
		// Any nonzero int reads as true, which matches the 1 written for a cleared object.
		cleared = parcel.readInt() != 0;
	}

	/**
	 * Drops the gift and its card; isCleared then tells a later choice not to carry the card over.
	 */
	public void clear() {
		// Only the gift, card and receiver parts are reset; province, city, detail address and the
		// express fields keep their values.
		id = null;
		giftName = null;
		price = null;
		sendType = 0;
		bless = null;
		fromName = null;
		receiverName = null;
		receiver = null;
		receiverMobile = null;
		receiverAddress = null;
		cleared = true;
	}

	public boolean isCleared() {
		return cleared;
	}

	/**
	 * Stores the three card texts as given; null or empty values are kept, and nothing is checked
	 * here.
	 */
	public void setCardInfo(String bless, String fromName, String receiverName) {
		this.bless = bless;
		this.fromName = fromName;
		this.receiverName = receiverName;
	}

	public void setReceiver(String name, String mobile, String address) {
		this.receiver = name;
		this.receiverMobile = mobile;
		this.receiverAddress = address;
	}

	public boolean hasGift() {
		// TextUtils.isEmpty treats null and empty alike, so a cleared object, whose id is null,
		// reports no gift.
		return !TextUtils.isEmpty(id);
	}

	public boolean hasPrice() {
		return !TextUtils.isEmpty(price);
	}

	/**
	 * True while the gift's receiver lacks a name, a mobile or an address.
	 */
	public boolean isIncomplete() {
		// For example, a receiver name and mobile with a null address still gives true.
		return TextUtils.isEmpty(receiver) || TextUtils.isEmpty(receiverMobile)
				|| TextUtils.isEmpty(receiverAddress);
	}

	/**
	 * An order detail's gift counts when it has a name.
	 */
	public boolean isValid() {
		// Only giftName counts: a detail with an id but no name is not valid.
		return !TextUtils.isEmpty(giftName);
	}

	public String getId() {
		return id;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getPrice() {
		return price;
	}

	public int getSendType() {
		return sendType;
	}

	public String getFromName() {
		return fromName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	/** 收礼人 */
	public String getReceiverInfo() {
		return receiver;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	/** 留言, the card's blessing */
	public String getMessage() {
		return bless;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public String getExpressNo() {
		return expressNo;
	}
}
