/*
 * Opens each screen reached from the user tab's header as the seed user and checks it against the
 * shop server's tables. Each test logs in first. rows builds a wait condition on the list's row
 * count, tableSize one on a server table's length, and click, longClick and dialog drive the list
 * and the dialog it opens. Tests change server data directly through serverDb or post where they
 * need a state the seed lacks.
 */
package com.melvelin.tappal.view.user;

import static com.melvelin.tappal.view.user.UserTabTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.view.Coupon;
import com.melvelin.tappal.view.product.ProductDetailActivity;
import com.melvelin.tappal.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The screens reached from the user tab's header, each on the seed user's server data.
 */
public class UserScreensTest extends ServerTest {

	@Before
	public void logIn() throws Exception {
		login("13800000001");
	}

	/**
	 * An adapter not yet set counts as not ready, so the wait covers the time before the first
	 * answer.
	 */
	private static Callable<Boolean> rows(final Activity activity, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(R.id.list_view);
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		};
	}

	private Callable<Boolean> tableSize(final String table, final int size) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return server.table(table).length() == size;
			}
		};
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.list_view);
	}

	private static void click(ListView list, int position) {
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/**
	 * Calls the long-click listener directly with a null view, then idles the main looper so the
	 * dialog it opens is shown; the screen must have set such a listener.
	 */
	private static void longClick(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so a dialog shown by a posted task exists before the latest one is taken.
	 */
	private static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void messagesAreReadAndDeleted() throws Exception {
		UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		// Two messages are listed, newest first.
		await(rows(activity, 2));
		// Newest first: the unread welcome message (type 4, coupons) is the second row.
		click(list(activity), 1);
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The welcome message is row 0 of the messages table, though it is shown second;
				// opening it sets its state to "1".
				return "1".equals(server.table("messages").getJSONObject(0).getString("state"));
			}
		});
		assertEquals(UserCouponActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The order message (type 1) opens its order.
		click(list(activity), 0);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1", order.getStringExtra("order_id"));

		longClick(list(activity), 0);
		// In this long-press dialog item 1 deletes the message.
		shadowOf(dialog()).clickOnItem(1);
		await(tableSize("messages", 0));
		await(rows(activity, 0));
		// Leaving tells the header to reload.
		activity.finish();
		// Finishing sets the message_update extra that the header reads to reload.
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("message_update", false));
	}

	@Test
	public void ordersAreListedAndOpened() throws Exception {
		UserOrderActivity activity = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
		await(rows(activity, 1));
		// Reads the order number from the first row's view, found by id in the screen.
		assertEquals("TP20150301000001", ((TextView) activity.findViewById(R.id.tp_user_order_no)).getText().toString());
		click(list(activity), 0);
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WXPayEntryActivity.class.getName(), opened.intent.getComponent().getClassName());
		// The order is opened for a result with request code 108.
		assertEquals(108, opened.requestCode);
	}

	@Test
	public void couponIsAddedBySerialAndABadSerialRefused() throws Exception {
		UserCouponActivity activity = Robolectric.buildActivity(UserCouponActivity.class,
				new Intent().putExtra("need_head", false)).setup().get();
		await(rows(activity, 1));
		addCoupon(activity, "NOSUCH");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "优惠券序列号无效".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A valid serial adds a second coupon both to the server table and to the list.
		addCoupon(activity, "tpnew10");
		await(rows(activity, 2));
		assertEquals(2, server.table("coupons").length());
	}

	private void addCoupon(UserCouponActivity activity, String serial) {
		// The add menu item opens a dialog with a text field; its positive button sends the
		// serial.
		shadowOf(activity).clickMenuItem(R.id.action_add);
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.tp_dialog_edit_text)).setText(serial);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void couponPickerReturnsTheTappedCoupon() throws Exception {
		UserCouponActivity activity = Robolectric.buildActivity(UserCouponActivity.class,
				new Intent().putExtra("need_head", true)).setup().get();
		// The "no use" header sits above the coupon row.
		await(rows(activity, 2));
		click(list(activity), 1);
		// Tapping a coupon finishes the picker at once with the coupon as a Parcelable under
		// "Coupon".
		assertTrue(activity.isFinishing());
		Coupon coupon = shadowOf(activity).getResultIntent().getParcelableExtra("Coupon");
		assertEquals("TP50OFF", coupon.getNumber());
	}

	@Test
	public void bagTotalsCountUp() throws Exception {
		UserBagActivity activity = Robolectric.buildActivity(UserBagActivity.class).setup().get();
		// The paid total shows 198.00 once the server answers; the balance starts from 0.00.
		await(shows(activity, R.id.new_userbag_payedmoneytxt, "198.00"));
		TextView balance = (TextView) activity.findViewById(R.id.new_userbag_balancemoneytxt);
		assertEquals("0.00", balance.getText().toString());
		// After one second of looper time the balance has counted up to the full 30.00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("30.00", balance.getText().toString());
		// Header plus one earnings row.
		assertEquals(2, list(activity).getAdapter().getCount());
		// A refresh with nothing left shows 0.00, not the old balance.
		serverDb().getJSONArray("users").getJSONObject(0).put("balance", 0);
		activity.onRefreshStarted(null);
		settle();
		assertEquals("0.00", balance.getText().toString());
	}

	@Test
	public void favouriteIsOpenedAndDeleted() throws Exception {
		UserFavoriteActivity activity = Robolectric.buildActivity(UserFavoriteActivity.class).setup().get();
		// Empty: the page's own text, not the generic one.
		await(shows(activity, R.id.no_content_textview, "您还没有收藏商品"));
		// Adds a favourite straight through the server with the seed user's token, then refreshes
		// the page to show it.
		post("ci_favorite_add", "token", "seedtoken1", "product_id", "101");
		activity.onRefreshStarted(null);
		await(rows(activity, 1));
		click(list(activity), 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());

		longClick(list(activity), 0);
		// In this long-press dialog item 0 deletes, unlike the messages dialog.
		shadowOf(dialog()).clickOnItem(0);
		await(tableSize("favorites", 0));
		await(rows(activity, 0));
	}

	@Test
	public void giftCardIsQueriedAndAWrongPasswordRefused() throws Exception {
		// query_balance true makes the button query the card's balance.
		GiftCardActivity activity = Robolectric.buildActivity(GiftCardActivity.class,
				new Intent().putExtra("query_balance", true)).setup().get();
		((EditText) activity.findViewById(R.id.tp_gift_cadr_hint_no)).setText("8800000001");
		((EditText) activity.findViewById(R.id.tp_gift_cadr_hint_pass)).setText("000000");
		activity.findViewById(R.id.tp_gift_card_btn).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "礼品卡密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A wrong password gives an error toast and no balance dialog.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("show balance"));

		((EditText) activity.findViewById(R.id.tp_gift_cadr_hint_pass)).setText("123456");
		activity.findViewById(R.id.tp_gift_card_btn).performClick();
		final GiftCardActivity page = activity;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return page.getSupportFragmentManager().findFragmentByTag("show balance") != null;
			}
		});
		// The balance is shown in a DialogFragment tagged "show balance", with the amount at two
		// decimals.
		DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("show balance");
		assertEquals("礼品卡余额：¥500.00", shadowOf((AlertDialog) shown.getDialog()).getMessage().toString());
	}
}
