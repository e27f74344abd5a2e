/*
 * Holds everything the order-confirmation step needs for one purchase. This covers delivery
 * options, coupons, the user, addresses, shops, the main product and its selectable goods, and the
 * buyer's current choices of good, quantity, gift, discounts, date and time slot. It is filled
 * once from a server JSON response, and setters then change it as the buyer picks options.
 * getPayPriceText recomputes the payable total from those choices and writes back capped
 * discounts, the voucher amount actually used and the free-postage flag. getPostage and
 * getAppliedDiscount read values that getPayPriceText sets, so call it after any price-related
 * change before reading them.
 */
package com.melvelin.tappal.data.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melvelin.tappal.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCreatPre implements Parcelable {
	/** 快递主标签 */
	private int pDeliverType;
	/** 满多少免邮 */
	private float postageFreeThreshold;
	/** 快递子标签 */
	private int deliverType;
	/** 付款方式 */
	private int payType;
	/** 配送区域 */
	private String deliverRange;
	/** 配送期限起始日期 */
	private String sendDateStart;
	/** 配送期限结束日期 */
	private String sendDateEnd;
	/** 邮费 */
	private float postage;
	/** 可选取货时间 */
	private ArrayList<String> sendTimes = new ArrayList<String>();
	/** 可选送货时间 */
	private ArrayList<String> takeTimes = new ArrayList<String>();
	/** 优惠券数量 */
	private int couponCount;
	/** 优惠券 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	/** 用户信息 */
	private User user;
	/** 地址列表 */
	private ArrayList<Address> addresses = new ArrayList<Address>();
	/** 商户信息 */
	private ArrayList<Shop> shops = new ArrayList<Shop>();
	/** 主商品信息 */
	private OrderProduct product;
	/** 可选多个份量、款式的子商品 */
	private ArrayList<Good> goods = new ArrayList<Good>();
	/** 最大购买数量 */
	private int maxQuantity = 9;
	/**
	 * Number of units being bought. setSelectedGood pulls it into 1..maxQuantity, but setQuantity
	 * stores whatever it is given.
	 */
	private int quantity = 1;
	/** 售价 */
	private float sellPrice = 0;
	/** 批量购买备注 */
	private String remark = "";
	/** 现金折扣额度 */
	private float cashDiscount = 0;
	/** 礼品券券码 */
	private String voucherCode = "";
	/** 礼品券券名称 */
	private String voucherName = "";
	/** 礼品券现金额度 */
	private float voucherValue = 0;
	/** 礼品券实际使用额度 */
	private float appliedDiscount = 0;
	/** 现金折扣码 */
	private String discountCode = "";
	/** 积分抵扣额度 */
	private float pointsDeduction = 0;
	/** 礼品列表 */
	private GiftList giftList;
	/** 电子贺卡信息 **/
	private String giftNotice;
	/**
	 * Gift chosen for this order. selectGift creates it. It is null until a gift is first picked,
	 * and after a null pick it stays as an object in its cleared state.
	 */
	private GiftInfo giftInfo;
	/** 原售价 */
	private float basePrice = 0;
	/** 是否是免邮 */
	private boolean postageFree = false;
	/** 当前选择的子商品 */
	private String selectedGoodId = "";
	/** 期限类型 */
	private int dateType = 0;
	/** 时间段下标 */
	private int timeIndex = 0;

	/**
	 * Each value is read with an opt call, so a missing key gives 0 or an empty string instead of
	 * throwing. A null response leaves every field at its declared default, with user, product and
	 * giftList null.
	 */
	public OrderCreatPre(JSONObject response) {
		if (response == null) return;
		pDeliverType = response.optInt("p_deliver_type", 0);
		postageFreeThreshold = (float) response.optDouble("postage_free", 0);
		deliverType = response.optInt("deliver_type");
		payType = response.optInt("pay_type");
		deliverRange = response.optString("deliver_range");
		sendDateStart = response.optString("send_date_start");
		sendDateEnd = response.optString("send_date_end");
		postage = (float) response.optDouble("postage", 0);
		// Every array key is optional; when it is absent, the matching list simply stays empty.
		JSONArray sendArr = response.optJSONArray("sendtime");
		if (sendArr != null) {
			for (int i = 0; i < sendArr.length(); ++i) {
				sendTimes.add(sendArr.optString(i));
			}
		}
		JSONArray takeArr = response.optJSONArray("taketime");
		if (takeArr != null) {
			for (int i = 0; i < takeArr.length(); ++i) {
				takeTimes.add(takeArr.optString(i));
			}
		}
		JSONArray couponArr = response.optJSONArray("coupon");
		if (couponArr != null) {
			for (int i = 0; i < couponArr.length(); ++i) {
				coupons.add(new Coupon(couponArr
						.optJSONObject(i)));
			}
		}
		couponCount = response.optInt("coupon_count");
		// user and product are constructed even when their key is missing, receiving whatever
		// optJSONObject returns for that key.
		user = new User(response.optJSONObject("user"));
		JSONArray addrArr = response.optJSONArray("address");
		if (addrArr != null) {
			for (int i = 0; i < addrArr.length(); ++i) {
				addresses.add(new Address(addrArr.optJSONObject(i)));
			}
		}
		JSONArray shopArr = response.optJSONArray("shop");
		if (shopArr != null) {
			for (int i = 0; i < shopArr.length(); ++i) {
				shops.add(new Shop(shopArr.optJSONObject(i)));
			}
		}
		product = new OrderProduct(response.optJSONObject("product"));
		JSONArray goodArr = response.optJSONArray("good");
		if (goodArr != null) {
			for (int i = 0; i < goodArr.length(); ++i) {
				goods.add(new Good(goodArr.optJSONObject(i)));
			}
		}
		giftNotice = response.optString("gift_notice");
		giftNotice = CommonUtils.nullToEmpty(giftNotice);
		// The gift list is parsed from the whole response object, not from a nested key.
		giftList = new GiftList(response);
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a field added to one must be
	 * added at the same position in the other, or every later read shifts. Each list arrives as a
	 * count followed by that many parcelables. selectedGoodId, dateType, timeIndex and giftInfo
	 * are not part of the parcel, so a restored copy starts with their defaults.
	 */
	public OrderCreatPre(Parcel in) {
		pDeliverType = in.readInt();
		postageFreeThreshold = in.readFloat();
		deliverType = in.readInt();
		payType = in.readInt();
		deliverRange = in.readString();
		sendDateStart = in.readString();
		sendDateEnd = in.readString();
		postage = in.readFloat();
		in.readStringList(sendTimes);
		in.readStringList(takeTimes);
		// couponCount is the server-reported figure, separate from the length prefix read next for
		// the coupon list itself.
		couponCount = in.readInt();
		int couponConut = in.readInt();
		for (int i = 0; i < couponConut; ++i) {
			Coupon c = in.readParcelable(Coupon.class.getClassLoader());
			coupons.add(c);
		}
		user = in.readParcelable(User.class.getClassLoader());
		int addrCount = in.readInt();
		for (int i = 0; i < addrCount; ++i) {
			Address a = in.readParcelable(Address.class.getClassLoader());
			addresses.add(a);
		}
		int shopCount = in.readInt();
		for (int i = 0; i < shopCount; ++i) {
			Shop s = in.readParcelable(Shop.class.getClassLoader());
			shops.add(s);
		}
		product = in.readParcelable(OrderProduct.class.getClassLoader());
		int goodCount = in.readInt();
		for (int i = 0; i < goodCount; ++i) {
			Good g = in.readParcelable(Good.class.getClassLoader());
			goods.add(g);
		}
		quantity = in.readInt();
		sellPrice = in.readFloat();
		cashDiscount = in.readFloat();
		pointsDeduction = in.readFloat();
		basePrice = in.readFloat();
		remark = in.readString();
		discountCode = in.readString();
		voucherCode = in.readString();
		voucherName = in.readString();
		voucherValue = in.readFloat();
		appliedDiscount = in.readFloat();
		maxQuantity = in.readInt();	
		postageFree = in.readInt() == 1;
		giftNotice = in.readString();
		giftList = in.readParcelable(GiftList.class.getClassLoader());	
	}
	
	/**
	 * A null gift clears the current gift info in place. A non-null gift replaces it with a new
	 * GiftInfo that keeps the card message, sender and receiver already entered; if the previous
	 * info was cleared, the card starts blank. Does nothing when the order has no gift list.
	 */
	public void selectGift(Gift gift) {
		if (giftList == null) {
			return;
		}
		if (gift == null) {
			if (giftInfo != null) {
				giftInfo.clear();
			}
		} else {
			String bless = "";
			String fromName = "";
			String receiverName = "";
			if (giftInfo != null && !giftInfo.isCleared()) {
				bless = giftInfo.getMessage();
				fromName = giftInfo.getFromName();
				receiverName = giftInfo.getReceiverName();
			}
			giftInfo = new GiftInfo(gift);
			giftInfo.setCardInfo(bless, fromName, receiverName);
		}
	}

	/**
	 * Only updates gift info that already exists; before selectGift has created it, the card text
	 * is dropped.
	 */
	public void setGiftInfo(String bless, String fromName, String receiverName) {
		if (giftInfo != null) {
			giftInfo.setCardInfo(bless, fromName, receiverName);
		}
	}
	
	public GiftInfo getGiftInfo() {
		return giftInfo;
	}

	/**
	 * Builds a label of the form date, space, time. The time is taken at timeIndex from sendTimes
	 * when pickUp is true, otherwise from takeTimes, so timeIndex must be a valid index into that
	 * list. The date comes from the selected good's own send and end dates when a good with that
	 * id exists and CommonUtils.addDays returns non-empty text. Otherwise it falls back to the
	 * order-wide sendDateStart and sendDateEnd. dateType is passed to addDays in both cases.
	 */
	public String formatDeliveryTime(boolean pickUp) {
		String timeStr = " " + (pickUp ? sendTimes.get(timeIndex) : takeTimes.get(timeIndex));
		String dateStr = "";
		if (!TextUtils.isEmpty(selectedGoodId)) {
			// Every good is checked, so if several share the id, the last match decides dateStr.
			for (Good g : goods) {
				if (selectedGoodId.equals(g.getId())) {
					dateStr = CommonUtils.addDays(dateType, g.getSendDate(), g.getEndDate());
				}
			}
		}
		if (TextUtils.isEmpty(dateStr)) {
			dateStr = CommonUtils.addDays(dateType, sendDateStart, sendDateEnd);
		}
		return dateStr + timeStr;
	}
	
	public String getSelectedGoodId() {
		return selectedGoodId;
	}
	
	/**
	 * Sets the current good and its purchase cap: goodQuantity when it is positive, otherwise
	 * maxQ. The current quantity is then pulled into 1..maxQuantity. For example, quantity 12 with
	 * goodQuantity 0 and maxQ 9 gives maxQuantity 9 and quantity 9, and quantity 0 becomes 1.
	 */
	public void setSelectedGood(String goodId, int goodQuantity, int maxQ) {
		selectedGoodId = goodId;
		if (goodQuantity <= 0) {
			maxQuantity = maxQ;
		} else {
			maxQuantity = goodQuantity;
		}
		if (quantity < 1) {
			quantity = 1;
		} else if (quantity > maxQuantity) {
			quantity = maxQuantity;
		}
	}
	
	/**
	 * Returns labels for the first good whose id equals selectedGoodId, or null when no good is
	 * selected or none matches.
	 */
	public ArrayList<String> getGoodDateLabels() {
		ArrayList<String> labels = null;
		if (!TextUtils.isEmpty(selectedGoodId)) {
			for (Good g : goods) {
				if (selectedGoodId.equals(g.getId())) {
					return CommonUtils.getDateRangeLabels(g.getSendDate(), g.getEndDate());
				}
			}
		}
		return labels;
	}
	
	public void setBasePrice(double basePrice) {
		float price = (float) basePrice;
		try {
			this.basePrice = price;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sell price times quantity, e.g. 3 units at 2.5 gives 7.5, formatted by
	 * CommonUtils.formatDecimal.
	 */
	public String getSellPriceText() {
		float totalPrice = quantity * sellPrice;
		return CommonUtils.formatDecimal(totalPrice);
	}
	
	/**
	 * Base price times quantity, formatted the same way as the sell-price text.
	 */
	public String getBasePriceText() {
		float totalPrice = quantity * basePrice;
		return CommonUtils.formatDecimal(totalPrice);
	}
	
	/** 根据当前条件计算实际应付后 */
	public String getPayPriceText() {
		float giftPrice = 0f;
		float goodsPrice = quantity * basePrice;
		float totalPrice = goodsPrice;
		if (giftInfo != null && giftInfo.hasPrice()) {
			try {
				giftPrice = Float.parseFloat(giftInfo.getPrice());
				totalPrice += giftPrice;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Capping here overwrites cashDiscount, so getCashDiscount afterwards reports only the
		// amount actually used; pointsDeduction below is treated the same way.
		if (cashDiscount > totalPrice) {
			cashDiscount = totalPrice;
		}
		totalPrice -= cashDiscount;
		if (pointsDeduction > totalPrice) {
			pointsDeduction = totalPrice;
		}
		totalPrice -= pointsDeduction;
		// appliedDiscount is reset on every call, so it never keeps a value from an earlier total.
		appliedDiscount = 0;
		// Example: 2 units at basePrice 50, gift 10, cash 0, points 5, voucher 100. That gives
		// 110, then 105 after points; the voucher fits, so appliedDiscount is 100, leaving 5.
		if (totalPrice > 0 && voucherValue > 0) {
			if (voucherValue <= totalPrice) {
				appliedDiscount = voucherValue;
			} else {
				appliedDiscount = totalPrice;
			}
			totalPrice -= appliedDiscount;
		}
		totalPrice = totalPrice < 0 ? 0 : totalPrice; 
		// The sell-price total is added after all discounts, so no discount ever reduces it.
		totalPrice += quantity * sellPrice;
		// 免邮门槛按商品原价总额判断
		if (postageFreeThreshold > 0 && goodsPrice >= postageFreeThreshold) {
			// Continuing the example, goods total 100 against threshold 88 waives postage, so the
			// text is for 5. getPostage later reads this flag.
			postageFree = true;
		} else {
			postageFree = false;
			totalPrice += postage;
		}
		return CommonUtils.formatDecimal(totalPrice);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each list is written as its size followed by its elements, matching the count-then-items
	 * reads in the Parcel constructor. postageFree is encoded as 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pDeliverType);
		dest.writeFloat(postageFreeThreshold);
		dest.writeInt(deliverType);
		dest.writeInt(payType);
		dest.writeString(deliverRange);
		dest.writeString(sendDateStart);
		dest.writeString(sendDateEnd);
		dest.writeFloat(postage);
		dest.writeStringList(sendTimes);
		dest.writeStringList(takeTimes);
		dest.writeInt(couponCount);
		dest.writeInt(coupons.size());
		for (Coupon c : coupons) {
			dest.writeParcelable(c, flags);
		}
		dest.writeParcelable(user, flags);
		dest.writeInt(addresses.size());
		for (Address a : addresses) {
			dest.writeParcelable(a, flags);
		}
		dest.writeInt(shops.size());
		for (Shop s : shops) {
			dest.writeParcelable(s, flags);
		}
		dest.writeParcelable(product, flags);
		dest.writeInt(goods.size());
		for (Good g : goods) {
			dest.writeParcelable(g, flags);
		}
		dest.writeInt(quantity);
		dest.writeFloat(sellPrice);
		dest.writeFloat(cashDiscount);
		dest.writeFloat(pointsDeduction);
		dest.writeFloat(basePrice);
		dest.writeString(remark);
		dest.writeString(discountCode);
		dest.writeString(voucherCode);
		dest.writeString(voucherName);
		dest.writeFloat(voucherValue);
		dest.writeFloat(appliedDiscount);
		dest.writeInt(maxQuantity);
		dest.writeInt(postageFree ? 1 : 0);
		dest.writeString(giftNotice);
		dest.writeParcelable(giftList, flags);
	}
	
	public static final Parcelable.Creator<OrderCreatPre> CREATOR = new Parcelable.Creator<OrderCreatPre>() {
		public OrderCreatPre createFromParcel(Parcel in) {
			return new OrderCreatPre(in);
		}
		
		public OrderCreatPre[] newArray(int size) {
			return new OrderCreatPre[size];
		}
	};
	
	public GiftList getGiftList() {
		return giftList;
	}
	
	public String getGiftNotice() {
		return giftNotice;
	}

	/** 快递主标签 */
	public int getPDeliverType() {
		return pDeliverType;
	}
	
	public float getPostageFreeThreshold() {
		return postageFreeThreshold;
	}

	/** 快递子标签 */
	public int getDeliverType() {
		return deliverType;
	}

	/** 付款方式 */
	public int getPayType() {
		return payType;
	}

	/** 配送区域 */
	public String getDeliverRange() {
		return deliverRange;
	}

	/** 配送期限起始日期 */
	public String getSendDateStart() {
		return sendDateStart;
	}

	/** 配送期限结束日期 */
	public String getSendDateEnd() {
		return sendDateEnd;
	}

	/** 邮费 */
	public float getPostage() {
		// Returns 0 only while postageFree is set and a threshold exists. postageFree comes from
		// the last getPayPriceText call or from the parcel.
		if (postageFree && postageFreeThreshold > 0) {
			return 0;
		}
		return postage;
	}
	
	public void setPostage(float postage) {
		this.postage = postage;
	}

	/** 可选取货时间 */
	public ArrayList<String> getSendTimes() {
		return sendTimes;
	}

	/** 可选送货时间 */
	public ArrayList<String> getTakeTimes() {
		return takeTimes;
	}

	/** 优惠券 */
	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}
	
	public int getCouponCount() {
		return couponCount;
	}

	/** 用户信息 */
	public User getUser() {
		return user;
	}

	/** 可使用的抵用券额度 */
	public float getUserBalance() {
		// Returns 0 when there is no user object, as after a null JSON response.
		return user == null ? 0 : user.getBalance();
	}

	/** 地址列表 */
	public ArrayList<Address> getAddresses() {
		return addresses;
	}
	
	public void setAddresses(ArrayList<Address> addrs) {
		addresses = addrs;
	}
	
	/**
	 * Returns the first address flagged 1. If none is flagged, it marks the first address as
	 * default in place and returns it. Returns null for a null or empty list, either of which
	 * setAddresses can supply.
	 */
	public Address getDefaultAddress() {
		if (addresses != null) {
			for (Address a : addresses) {
				if (a.getDefaultFlag() == 1) {
					return a;
				}
			}
			if (addresses.size() > 0) {
				Address a = addresses.get(0);
				a.setDefaultFlag(1);
				return a;
			}
		}
		return null;
	}

	/** 商户信息 */
	public ArrayList<Shop> getShops() {
		return shops;
	}

	/** 主商品信息 */
	public OrderProduct getProduct() {
		return product;
	}

	/** 可选多个份量、款式的子商品 */
	public ArrayList<Good> getGoods() {
		return goods;
	}

	public int getQuantity() {
		return quantity;
	}
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}

	/** 现金折扣额度 */
	public float getCashDiscount() {
		return cashDiscount;
	}
	
	/** 礼品券券码 */
	public String getVoucherCode() {
		return voucherCode;
	}
	
	public String getVoucherName() {
		return voucherName;
	}
	
	/** 礼品券现金额度 */
	public float getVoucherValue() {
		return voucherValue;
	}

	/** 礼品券实际使用额度 */
	public float getAppliedDiscount() {
		return appliedDiscount;
	}
	
	/**
	 * A positive cash discount clears any voucher along with its applied amount. A zero value
	 * leaves the voucher in place. The amount is only capped later, inside getPayPriceText.
	 */
	public void setCashDiscount(String code, float cashDiscount) {
		// 现金折扣和礼品券使用互斥
		this.cashDiscount = cashDiscount;
		this.discountCode = code;
		if (cashDiscount > 0) {
			voucherValue = 0;
			appliedDiscount = 0;
			voucherCode = "";
			voucherName = "";
		}
	}
	
	/**
	 * A positive voucher value clears the cash discount and its code. The amount actually taken
	 * off is decided later, by getPayPriceText.
	 */
	public void setVoucher(String code, String name, float value) {
		// 现金折扣和礼品券使用互斥
		voucherValue = value;
		voucherCode = code;
		voucherName = name;
		if (voucherValue > 0) {
			cashDiscount = 0;
			discountCode = "";
		}
	}
	
	public void setAppliedDiscount(float appliedDiscount) {
		this.appliedDiscount = appliedDiscount;
	}
	
	/** 积分抵扣额度 */
	public float getPointsDeduction() {
		return pointsDeduction;
	}
	
	public void setPointsDeduction(float pointsDeduction) {
		this.pointsDeduction = pointsDeduction;
	}

	/** 批量购买备注 */
	public String getRemark() {
		return remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/** 现金折扣码 */
	public String getDiscountCode() {
		return discountCode;
	}
	
	public int getDateType() {
		return dateType;
	}
	
	/**
	 * Passed unchanged to CommonUtils.addDays by formatDeliveryTime.
	 */
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}
	
	public int getTimeIndex() {
		return timeIndex;
	}
	
	/**
	 * Used by formatDeliveryTime as an index into sendTimes or takeTimes; it is not checked
	 * against either list's size here.
	 */
	public void setTimeIndex(int timeIndex) {
		this.timeIndex = timeIndex;
	}
	
	public int getMaxQuantity() {
		return maxQuantity;
	}
}
