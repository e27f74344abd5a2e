package com.melvelin.tappal.data.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classes one screen hands to another survive the Parcel of an Intent extra. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	private static <T extends Parcelable> T roundTrip(T item, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		T copy = creator.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	@Test
	public void addressAndCoupon() throws Exception {
		Address address = roundTrip(new Address(new JSONObject(
				"{\"id\":\"7\",\"contact\":\"张三\",\"mobile\":\"13800000001\",\"address\":\"朝阳区-建国路1号\",\"state\":1}")),
				Address.CREATOR);
		assertEquals("7", address.getId());
		assertEquals("张三", address.getName());
		assertEquals("13800000001", address.getMobile());
		assertEquals("朝阳区-建国路1号", address.getAddress());
		assertEquals(1, address.getDefaultFlag());

		Coupon coupon = roundTrip(new Coupon(new JSONObject(
				"{\"id\":\"3\",\"name\":\"新人券\",\"number\":\"TPNEW10\",\"price\":10,\"state\":2,\"state_text\":\"\",\"end_time\":\"2030-01-01\"}")),
				Coupon.CREATOR);
		assertEquals("3", coupon.getId());
		assertEquals("TPNEW10", coupon.getNumber());
		assertEquals(10f, coupon.getPrice(), 0.001);
		assertEquals(2, coupon.getState());
		assertEquals("", coupon.getStateText());
		assertEquals("2030-01-01", coupon.getEndTime());
	}

	@Test
	public void appendKeepsChoicesAndTotal() throws Exception {
		Append append = new Append(new JSONObject("{\"candle\":[{\"name\":\"数字蜡烛\",\"price\":5},"
				+ "{\"name\":\"螺旋蜡烛\",\"price\":2}],\"dish_price\":1,\"card_price\":3}"));
		append.selectCandle(0);
		append.setAmount(2);
		append.setMultiplier(3);
		append.setQuantity(4);
		append.setSelected(true);
		// candles 5 x 2 x 3, dish sets 1 x 4, card 3
		assertEquals(37f, append.getTotal(), 0.001);
		Append copy = roundTrip(append, Append.CREATOR);
		assertEquals(37f, copy.getTotal(), 0.001);
		assertEquals("30", copy.getFormattedCandleTotal());
		assertEquals("数字蜡烛", copy.getCandleNames()[0]);
		append.setSelected(false);
		assertEquals(34f, append.getTotal(), 0.001);
	}

	@Test
	public void giftInfoOfTheOrderForm() throws Exception {
		Gift gift = new Gift(new JSONObject("{\"id\":\"1\",\"name\":\"玫瑰花束\",\"price\":\"99.00\",\"send_type\":1}"));
		GiftInfo info = new GiftInfo(gift);
		info.setCardInfo("生日快乐", "小明", "小红");
		assertTrue(info.isIncomplete());
		info.setReceiver("李四", "13900000002", "海淀区-中关村1号");
		GiftInfo copy = roundTrip(info, GiftInfo.CREATOR);
		assertTrue(copy.hasGift());
		assertEquals("1", copy.getId());
		assertEquals("99.00", copy.getPrice());
		assertEquals(1, copy.getSendType());
		assertEquals("李四", copy.getReceiverInfo());
		assertEquals("13900000002", copy.getReceiverMobile());
		assertEquals("海淀区-中关村1号", copy.getReceiverAddress());
		assertEquals("生日快乐", copy.getMessage());
		assertEquals("小红", copy.getReceiverName());
		assertTrue(!copy.isIncomplete());
	}
}
