/*
 * Holds the full detail of one order: receiver data, product and brand names, amounts, delivery
 * and express data, a WeixinConfig, an int array from pay_list and an optional GiftInfo. The JSON
 * constructor reads every field with a default. It always builds a WeixinConfig, even when
 * weixin_config is absent, but builds GiftInfo only when gift_info is present. writeToParcel and
 * the parcel constructor share one fixed order. The tail of that order is productId, the
 * WeixinConfig, the payList length and items, and GiftInfo, so a change on one side must be made
 * on the other.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melvelin.tappal.util.CommonUtils;

public class UserOrderDetail implements Parcelable {

	/**
	 * Plain numeric codes; getState returns the raw state value, which can be compared with these.
	 */
	public static final int STATE_CODE_1 = 1;
	public static final int STATE_CODE_2 = 2;
	public static final int STATE_CODE_3 = 3;
	public static final int STATE_CODE_4 = 4;
	public static final int STATE_CODE_5 = 5;
	public static final int STATE_CODE_6 = 6;
	public static final int STATE_CODE_7 = 7;
	public static final int STATE_CODE_8 = 8;
	public static final int STATE_CODE_9 = 9;

	private int payType;
	private String id;
	private String orderSn;
	private double salesPrice;
	private String goodName;
	private String productName;
	private String brandName;
	private String receiverName;
	private String receiverMobile;
	private String receiverAddress;
	private String sendDate;
	private int deliverType;
	private int goodNumber;
	private int state;
	private String realPayTotal;
	private String image;
	private String shareUrl;
	private String webView;
	private String productId;
	private double postage;
	private double appendPrice;
	private double usedSweetPoint;
	private double ticketPrice;
	private double cardPrice;
	private String cardNo;
	private String expressNo;

	private WeixinConfig weixinConfig;
	private String expressCompany;
	/**
	 * Starts as an empty array. Every other assignment is a new array in a constructor, so
	 * getPayList never returns null.
	 */
	private int[] payList = {};

	/**
	 * Stays null unless the JSON has gift_info or the parcel carries a GiftInfo.
	 */
	private GiftInfo giftInfo;

	/**
	 * orderDetatilJson must not be null because it is read without a check.
	 */
	public UserOrderDetail(JSONObject orderDetatilJson) {

		payType = orderDetatilJson.optInt("pay_type");
		id = orderDetatilJson.optString("id");
		orderSn = orderDetatilJson.optString("order_sn");
		// Doubles fall back to 0.00 when the key is missing or not numeric; the later doubles work
		// the same way.
		salesPrice = orderDetatilJson.optDouble("sales_price", 0.00);

		goodName = orderDetatilJson.optString("good_name");
		productName = orderDetatilJson.optString("product_name");
		brandName = orderDetatilJson.optString("brand_name");
		receiverName = orderDetatilJson.optString("receiver_name");
		receiverMobile = orderDetatilJson.optString("receiver_mobile");
		receiverAddress = orderDetatilJson.optString("receiver_address");
		sendDate = orderDetatilJson.optString("send_date");
		sendDate = CommonUtils.nullToEmpty(sendDate);
		state = orderDetatilJson.optInt("state");
		goodNumber = orderDetatilJson.optInt("good_number");
		deliverType = orderDetatilJson.optInt("deliver_type");
		realPayTotal = orderDetatilJson.optString("real_pay_total");
		image = orderDetatilJson.optString("image");
		shareUrl = orderDetatilJson.optString("share_url");
		webView = orderDetatilJson.optString("web_view");
		productId = orderDetatilJson.optString("product_id");
		postage = orderDetatilJson.optDouble("postage", 0.00);
		appendPrice = orderDetatilJson.optDouble("append_price", 0.00);
		usedSweetPoint = orderDetatilJson.optDouble("used_sweet_point", 0.00);
		ticketPrice = orderDetatilJson.optDouble("ticket_price", 0.00);
		cardPrice = orderDetatilJson.optDouble("card_price", 0.00);
		cardNo = orderDetatilJson.optString("card_no");
		
		// An absent express_no gives "", so hasExpressNo returns false.
		expressCompany = orderDetatilJson.optString("express_company", "");
		expressNo = orderDetatilJson.optString("express_no", "");

		JSONObject weixinConfigJson = orderDetatilJson
				.optJSONObject("weixin_config");
		// weixinConfigJson is null when the key is missing, and it is passed to WeixinConfig as
		// is.
		weixinConfig = new WeixinConfig(weixinConfigJson);

		JSONArray payListArray = orderDetatilJson.optJSONArray("pay_list");
		if (payListArray != null) {
			// For example, pay_list [1, 3] gives payList {1, 3}. A non-numeric element becomes 0
			// through optInt.
			payList = new int[payListArray.length()];
			for (int i = 0, size = payListArray.length(); i < size; i++) {
				payList[i] = payListArray.optInt(i);
			}
		}
		// has only checks that the key exists. If gift_info is not an object, optJSONObject
		// returns null and GiftInfo receives null.
		if(orderDetatilJson.has("gift_info")){
			giftInfo = new GiftInfo(orderDetatilJson.optJSONObject("gift_info"));
		}

	}

	public String getWebView() {
		return webView;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(payType);
		dest.writeString(id);
		dest.writeString(orderSn);
		dest.writeDouble(salesPrice);
		dest.writeString(goodName);
		dest.writeString(productName);
		dest.writeString(brandName);
		dest.writeString(receiverName);
		dest.writeString(receiverMobile);
		dest.writeString(receiverAddress);
		dest.writeString(sendDate);
		dest.writeInt(deliverType);
		dest.writeInt(goodNumber);
		dest.writeInt(state);
		dest.writeString(realPayTotal);
		dest.writeString(image);
		dest.writeString(shareUrl);
		dest.writeString(webView);
		// The five doubles go in the order postage, appendPrice, usedSweetPoint, ticketPrice,
		// cardPrice, and the reader takes them back in the same order.
		dest.writeDouble(postage);
		dest.writeDouble(appendPrice);
		dest.writeDouble(usedSweetPoint);
		dest.writeDouble(ticketPrice);
		dest.writeDouble(cardPrice);
		dest.writeString(cardNo);
		dest.writeString(expressCompany);
		dest.writeString(expressNo);
		// productId comes after the express fields here, not where it sits in the JSON read order,
		// and the reader matches this position.
		dest.writeString(productId);
		dest.writeParcelable(weixinConfig, flags);
		// A null array is written as length 0, so the reader ends up with an empty array.
		if (payList != null) {
			int size = payList.length;
			// The length prefix tells the reader how many ints to take before GiftInfo.
			dest.writeInt(size);
			for (int i = 0; i < size; i++) {
				dest.writeInt(payList[i]);
			}
		} else {
			dest.writeInt(0);
		}
		// A null giftInfo is allowed; readParcelable returns null for it on the read side.
		dest.writeParcelable(giftInfo, flags);
	}

	public static final Parcelable.Creator<UserOrderDetail> CREATOR = new UserOrderDetailCreator();

	public UserOrderDetail(Parcel parcel) {

		payType = parcel.readInt();
		id = parcel.readString();
		orderSn = parcel.readString();
		salesPrice = parcel.readDouble();
		goodName = parcel.readString();
		productName = parcel.readString();
		brandName = parcel.readString();
		receiverName = parcel.readString();
		receiverMobile = parcel.readString();
		receiverAddress = parcel.readString();
		sendDate = parcel.readString();
		deliverType = parcel.readInt();
		goodNumber = parcel.readInt();
		state = parcel.readInt();
		realPayTotal = parcel.readString();
		image = parcel.readString();
		shareUrl = parcel.readString();
		webView = parcel.readString();
		postage = parcel.readDouble();
		appendPrice = parcel.readDouble();
		usedSweetPoint = parcel.readDouble();
		ticketPrice = parcel.readDouble();
		cardPrice = parcel.readDouble();
		cardNo = parcel.readString();
		expressCompany = parcel.readString();
		expressNo = parcel.readString();
		productId = parcel.readString();
		weixinConfig = parcel.readParcelable(WeixinConfig.class
				.getClassLoader());
		int sizeTemp = parcel.readInt();
		// The initial empty array is kept only when the count is 0. Otherwise a new array is made;
		// for example, a count of 2 gives new int[2], filled from the next two ints.
		if (sizeTemp != payList.length) {
			payList = new int[sizeTemp];
		}

		for (int i = 0; i < sizeTemp; i++) {
			payList[i] = parcel.readInt();
		}
		
		// Read last, matching the last value writeToParcel writes.
		giftInfo = parcel.readParcelable(GiftInfo.class.getClassLoader());
	}

	public GiftInfo getGiftInfo() {
		return giftInfo;
	}

	public String getId() {
		return id;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getProductName() {
		return productName;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getGoodName() {
		return goodName;
	}

	public int getGoodNumber() {
		return goodNumber;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public int getDeliverType() {
		return deliverType;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getSendDate() {
		return sendDate;
	}

	public int getState() {
		return state;
	}

	public String getRealPayTotal() {
		return realPayTotal;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getProductId() {
		return productId;
	}

	public double getPostage() {
		return postage;
	}

	public double getAppendPrice() {
		return appendPrice;
	}

	public double getUsedSweetPoint() {
		return usedSweetPoint;
	}

	public double getTicketPrice() {
		return ticketPrice;
	}

	public double getCardPrice() {
		return cardPrice;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getExpressNo() {
		return expressNo;
	}
	
	public String getExpressCompany() {
		return expressCompany;
	}
	
	/**
	 * True only when expressNo is non-null and non-empty; a "" from a missing key gives false.
	 */
	public boolean hasExpressNo() {
		return !TextUtils.isEmpty(expressNo);
	}

	public WeixinConfig getWeixinConfig() {
		return weixinConfig;
	}

	/**
	 * Returns the internal array, so changes made by the caller alter this object.
	 */
	public int[] getPayList() {
		return payList;
	}

	public int getPayType() {
		return payType;
	}
}
