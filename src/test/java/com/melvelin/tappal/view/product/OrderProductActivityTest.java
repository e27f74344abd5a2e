/*
 * Drives the order screen under Robolectric against the shop server: each test logs in, opens the
 * order for one good, changes it through the screens its rows start, and usually submits it.
 * openOrder builds the screen and waits until the server's order data is shown. openFrom clicks a
 * row, checks which screen it started, builds that screen and keeps the started intent in request.
 * returnResult waits for that screen to finish and hands its result back under the same intent, so
 * each openFrom must come before its returnResult, with no other openFrom between them. submit
 * taps pay, waits for a second row in the orders table and checks the payment screen that opens.
 */
package com.melvelin.tappal.view.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.OrderCreatPre;
import com.melvelin.tappal.model.OrderProductModel;
import com.melvelin.tappal.view.user.UserCouponActivity;
import com.melvelin.tappal.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Placing an order: the order screen and the screens it opens, against the shop server.
 */
public class OrderProductActivityTest extends ServerTest {
	/**
	 * The screen under test, set by openOrder; every helper reads it, so openOrder must run first
	 * in each test.
	 */
	private OrderProductActivity order;
	/** The intent of the screen last opened from the order. */
	private Intent request;

	/** Opens the order for good 1011 (黑森林 1磅, ¥198) of product 101 in Beijing. */
	private void openOrder(String phone) throws Exception {
		// The phone picks the server user: the tests expect 13800000001 to have an address, coupon
		// and points, and 13900000009 to have no address.
		login(phone);
		// The city is set before the screen is built, so it is already in place when setup()
		// creates the screen.
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
		// All extras are strings; the awaited order number "1" is this good_number as the screen
		// shows it.
		Intent intent = new Intent().putExtra("good_id", "1011").putExtra("good_number", "1")
				.putExtra("product_id", "101");
		order = Robolectric.buildActivity(OrderProductActivity.class, intent).setup().get();
		// Both checks are needed: pre() being non-null means the presenter has the server's
		// answer, and the number text shows it has also reached the views.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return pre() != null && "1".equals(text(order, R.id.tp_order_number));
			}
		});
	}

	/**
	 * Casts the presenter to OrderProductModel; it returns null until the order data has loaded,
	 * which openOrder relies on.
	 */
	private OrderCreatPre pre() {
		return ((OrderProductModel) order.getPresenter()).getOrderCreatePre();
	}

	/**
	 * The id must name a TextView (or a subclass such as EditText), or the cast throws.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a row of the order and opens the screen it starts. */
	private <T extends Activity> T openFrom(int rowId, Class<T> type) {
		// The click only records the start; getNextStartedActivity takes that intent off
		// Robolectric's queue, so it can be read only once.
		order.findViewById(rowId).performClick();
		request = shadowOf(order).getNextStartedActivity();
		// Checking the class first makes a wrong row fail here with a clear message rather than
		// when the wrong screen is built.
		assertEquals(type.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(type, request).setup().get();
	}

	/** Hands a finished screen's result back to the order. */
	private void returnResult(final Activity screen) throws Exception {
		// The result code and intent are read only after the screen finishes, since some screens
		// finish only once a server answer arrives.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		// Robolectric matches the stored request intent to the request code it was started with,
		// so the order screen's onActivityResult sees the right code.
		shadowOf(order).receiveResult(request, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/**
	 * The first idle runs posted work so the dialog is shown; clickOnItem then picks the row at
	 * index, and the second idle lets the click's handlers update the screen.
	 */
	static AlertDialog pickFromDialog(int index) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Submits the order and returns the created order row on the server. */
	private JSONObject submit() throws Exception {
		order.findViewById(R.id.tp_order_pay).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The orders table starts with one seed row, so a length of 2 means exactly one
				// order was created.
				return server.table("orders").length() == 2;
			}
		});
		JSONObject created = server.table("orders").getJSONObject(1);
		// Lets the screen handle the create answer, which starts the payment screen checked next.
		settle();
		Intent detail = shadowOf(order).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), detail.getComponent().getClassName());
		// The payment screen must get the id the server gave the new order, not some other order's
		// id.
		assertEquals(created.getString("id"), detail.getStringExtra("order_id"));
		return created;
	}

	@Test
	public void deliveryOrderWithAddressPostageCouponAndPoints() throws Exception {
		openOrder("13800000001");
		// Address from the list: picking it asks the server for its postage.
		AddressActivity addresses = openFrom(R.id.tp_order_address_frame, AddressActivity.class);
		final ListView list = (ListView) addresses.findViewById(R.id.tp_address_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// Taps the first and only address; returnResult then waits for the address screen to
		// finish with it.
		list.performItemClick(null, 0, 0);
		returnResult(addresses);
		// The postage comes from the server once the address is picked; the order shows it with
		// two decimals.
		assertEquals("¥10.00", text(order, R.id.tp_order_account_freight));
		// Coupon: picked in the coupon list, below its "no use" row.
		UserCouponActivity coupons = openFrom(R.id.tp_order_account_3, UserCouponActivity.class);
		final ListView couponList = (ListView) coupons.findViewById(R.id.list_view);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return couponList.getAdapter() != null && couponList.getAdapter().getCount() == 2;
			}
		});
		// Position 1 is the first real coupon, because position 0 is the "no use" row.
		couponList.performItemClick(null, 1, couponList.getItemIdAtPosition(1));
		returnResult(coupons);
		// Points: at most the balance (30).
		BagInputActivity bag = openFrom(R.id.tp_order_account_2, BagInputActivity.class);
		((EditText) bag.findViewById(R.id.tp_bag_input)).setText("40");
		// 40 is more than the balance of 30, so the screen shows the error toast and stays open;
		// the second entry goes to the same screen.
		bag.findViewById(R.id.tp_bag_ok).performClick();
		assertEquals(bag.getString(R.string.tp_text_bag_error1), ShadowToast.getTextOfLatestToast());
		((EditText) bag.findViewById(R.id.tp_bag_input)).setText("10");
		bag.findViewById(R.id.tp_bag_ok).performClick();
		returnResult(bag);
		// 198 - 50 coupon - 10 points + 10 postage
		assertEquals("¥148.00", text(order, R.id.tp_order_all_price));

		// Checks both the create request the screen sent and the order row the server stored from
		// it.
		JSONObject created = submit();
		Map<String, String> sent = server.lastRequest("ci_order_create");
		assertEquals("1", sent.get("deliver_type"));
		assertEquals("甜甜", sent.get("receiver_name"));
		// The coupon sent is the first in the presenter's list, the one at row 1 of the coupon
		// screen.
		assertEquals(pre().getCoupons().get(0).getId(), sent.get("ticket_id"));
		assertEquals(10.0, created.getDouble("postage"), 0.001);
		assertEquals(50.0, created.getDouble("ticket_price"), 0.001);
		assertEquals(10.0, created.getDouble("used_sweet_point"), 0.001);
		assertEquals(148.0, created.getDouble("real_pay_total"), 0.001);
	}

	@Test
	public void pickUpOrderAtChosenShop() throws Exception {
		openOrder("13800000001");
		// Choosing pickup makes the address row open PickupActivity instead of the address list.
		order.findViewById(R.id.tp_order_recive_2).performClick();
		PickupActivity pickup = openFrom(R.id.tp_order_address_frame, PickupActivity.class);
		((EditText) pickup.findViewById(R.id.tp_pickup_name)).setText("小李");
		((EditText) pickup.findViewById(R.id.tp_pickup_mobile)).setText("13912345678");
		// The first dialog picks the area and the second a shop in it; both take index 0.
		pickup.findViewById(R.id.tp_pickup_shop_area).performClick();
		pickFromDialog(0);
		pickup.findViewById(R.id.tp_pickup_shop_sel).performClick();
		pickFromDialog(0);
		pickup.findViewById(R.id.tp_ok).performClick();
		returnResult(pickup);
		// Reopened with the shop already chosen, OK alone keeps the shop and its address.
		pickup = openFrom(R.id.tp_order_address_frame, PickupActivity.class);
		assertEquals("国贸自提点", text(pickup, R.id.tp_pickup_shop_sel_text));
		pickup.findViewById(R.id.tp_ok).performClick();
		// The result intent is read before returnResult to check that the shop's address goes back
		// with it.
		assertEquals("朝阳区建国门外大街1号B1", shadowOf(pickup).getResultIntent().getStringExtra("address"));
		returnResult(pickup);

		JSONObject created = submit();
		// Pickup is sent as deliver_type "2", where delivery is "1", and a pickup order has no
		// postage.
		assertEquals("2", server.lastRequest("ci_order_create").get("deliver_type"));
		assertEquals("301", created.getString("shop_id"));
		assertEquals("小李", created.getString("receiver_name"));
		assertEquals(0.0, created.getDouble("postage"), 0.001);
	}

	@Test
	public void addOnsRaiseThePrice() throws Exception {
		openOrder("13800000001");
		// The total before add-ons; the ¥8 of add-ons must raise it to exactly ¥216.00.
		assertEquals("¥208.00", text(order, R.id.tp_order_all_price));
		final AppendActivity append = openFrom(R.id.tp_order_account_4, AppendActivity.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the add-on data from the server before tapping, since the rows work on
				// it.
				return append.getPresenter().getAppend() != null;
			}
		});
		// The candle row opens a dialog whose first item is chosen, while the card is a check box
		// with no dialog.
		append.findViewById(R.id.tp_candle_1).performClick();
		pickFromDialog(0);
		append.findViewById(R.id.tp_card_check_1).performClick();
		// 数字蜡烛 ¥5 + 贺卡 ¥3
		assertEquals("¥8", text(append, R.id.tp_append_total));
		append.findViewById(R.id.tp_append_num_submit).performClick();
		returnResult(append);
		assertEquals("¥216.00", text(order, R.id.tp_order_all_price));
		// The stored order keeps the add-ons' ¥8 apart as append_price.
		assertEquals(8.0, submit().getDouble("append_price"), 0.001);
	}

	@Test
	public void giftReachesTheOrderWithItsReceiver() throws Exception {
		openOrder("13800000001");
		// 玫瑰花束 (¥99) is sent apart, so it needs its own receiver.
		((LinearLayout) order.findViewById(R.id.tp_order_gift_list)).getChildAt(0).performClick();
		((EditText) order.findViewById(R.id.tp_order_gift_edit1)).setText("小王");
		((EditText) order.findViewById(R.id.tp_order_gift_edit2)).setText("13911112222");
		((EditText) order.findViewById(R.id.tp_order_gift_edit3)).setText("海淀区中关村1号");
		// 208 + 99 for the gift = 307.
		assertEquals("¥307.00", text(order, R.id.tp_order_all_price));

		// The gift receiver is stored as a nested gift_info object on the created order.
		JSONObject gift = submit().getJSONObject("gift_info");
		assertEquals("1", server.lastRequest("ci_order_create").get("gift_id"));
		assertEquals("小王", gift.getString("receiver_name"));
		assertEquals("13911112222", gift.getString("receiver_mobile"));
		assertEquals("海淀区中关村1号", gift.getString("detail_address"));
	}

	@Test
	public void secondPayTapBeforeTheAnswerMakesNoSecondOrder() throws Exception {
		openOrder("13800000001");
		// First tap; submit taps again and then waits for two orders, and the test expects still
		// exactly two after submit has settled.
		order.findViewById(R.id.tp_order_pay).performClick();
		submit();
		assertEquals(2, server.table("orders").length());
	}

	@Test
	public void submitWithoutAddressIsRefused() throws Exception {
		openOrder("13900000009");
		// A user with no address taps pay: the screen must refuse before any request goes out.
		order.findViewById(R.id.tp_order_pay).performClick();
		settle();
		assertEquals(order.getString(R.string.tp_order_send_error), ShadowToast.getTextOfLatestToast());
		// No create request reached the server, the table still has only its seed row, and no
		// payment screen was started.
		assertNull(server.lastRequest("ci_order_create"));
		JSONArray orders = server.table("orders");
		assertEquals(1, orders.length());
		assertTrue(shadowOf(order).getNextStartedActivity() == null);
	}
}
