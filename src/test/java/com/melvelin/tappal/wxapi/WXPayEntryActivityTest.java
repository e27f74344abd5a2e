/*
 * Exercises the order detail and pay screen, WXPayEntryActivity, in Robolectric against the shop
 * server, with Alipay and WeChat replaced by the PayTask and WXAPIFactory stubs. Tests can set the
 * answers those stubs give, and resetStandIns puts both back to "cancelled" after each test. open
 * builds the activity with an order id and waits until the presenter holds the detail and the
 * order number is shown. pay clicks a pay choice by its tag and then the pay button; payByWeixin
 * also hands WeChat's answer intent back to the screen. serverState reads an order's stored state,
 * so tests can check what reached the server.
 */
package com.melvelin.tappal.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.view.main.WebViewActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The order detail and payment screen, against the shop server and the billing stand-ins.
 */
public class WXPayEntryActivityTest extends ServerTest {
	private ActivityController<WXPayEntryActivity> controller;
	private WXPayEntryActivity detail;

	@After
	public void resetStandIns() {
		// Both answers live in static fields of the stubs and outlast a test within the same JVM,
		// so every change a test makes is undone here.
		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_USER_CANCEL);
		PayTask.setResultStatus(PayTask.STATUS_CANCELLED);
	}

	private void open(String orderId) throws Exception {
		// setup() takes the activity through create, start and resume before the wait below
		// begins.
		controller = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent().putExtra("order_id", orderId)).setup();
		detail = controller.get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the presenter's detail and a non-empty order number, so tests
				// read the views only after they have been filled.
				return detail.getPresenter().getOrderDetail() != null
						&& text(R.id.tp_order_no).length() > 0;
			}
		});
	}

	/** An unpaid order of user 1, placed straight on the server. */
	private String unpaidOrder() throws Exception {
		String token = login("13800000001");
		// Creates a home-delivery order (deliver_type 1) for one of good 1011 in city 010 with pay
		// type 1, and returns data.order_id. The tests expect such an order to be stored in state
		// "0".
		return post("ci_order_create", "ver", "711", "token", token, "city_code", "010", "good_id", "1011",
				"good_number", "1", "deliver_type", "1", "receiver_name", "甜甜", "receiver_mobile",
				"13800000001", "receiver_address", "北京朝阳区建国路88号", "pay_type", "1")
				.getJSONObject("data").getString("order_id");
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Linear scan of a copy of the server's orders by id; gives null when no order matches.
	 */
	private String serverState(String orderId) throws Exception {
		JSONArray orders = server.table("orders");
		for (int i = 0; i < orders.length(); i++) {
			if (orderId.equals(orders.getJSONObject(i).getString("id"))) {
				return orders.getJSONObject(i).getString("state");
			}
		}
		return null;
	}

	/** Chooses a pay code in the pay list and presses pay. */
	private void pay(int payType) {
		LinearLayout choices = (LinearLayout) detail.findViewById(R.id.tp_order_detail_pay);
		// findViewWithTag boxes payType to an Integer and matches with equals, so each choice's
		// tag must be that Integer. The tests use 1 for Alipay, 3 for WeChat and 7 for the bank
		// page.
		choices.findViewWithTag(payType).performClick();
		detail.findViewById(R.id.tp_user_order_pay).performClick();
	}

	/** Pays by WeChat and hands the WeChat stand-in's answer, sent back to this screen, to it. */
	private void payByWeixin() throws Exception {
		pay(3);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the started intent in place for getNextStartedActivity below to
				// take.
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		// The WeChat stub answers by starting this activity with its answer intent. Robolectric
		// does not deliver a started intent by itself, so newIntent hands it to the running
		// activity through onNewIntent.
		controller.newIntent(shadowOf(detail).getNextStartedActivity());
		settle();
	}

	private void awaitToast() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	@Test
	public void showsOrderWithPriceBreakdown() throws Exception {
		login("13800000001");
		open("1");
		// Order "1" is a seeded order of the logged-in user, so its number, address and delivery
		// date are fixed values.
		assertEquals("TP20150301000001", text(R.id.tp_order_no));
		assertEquals("北京朝阳区-建国路88号", text(R.id.tp_order_address));
		assertEquals("2015-03-02", text(R.id.tp_order_deliver_time));
		// Clicking the total opens the price breakdown dialog; settle lets it show before it is
		// read.
		detail.findViewById(R.id.tp_order_total_price).performClick();
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("¥198.00", ((TextView) dialog.findViewById(R.id.tp_order_account_price)).getText().toString());
		assertEquals("¥0.00", ((TextView) dialog.findViewById(R.id.tp_order_account_freight)).getText().toString());
	}

	@Test
	public void cancelClosesWithOk() throws Exception {
		String id = unpaidOrder();
		open(id);
		detail.findViewById(R.id.tp_user_order_pay_cancel).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// The screen must close with RESULT_OK and leave the order stored in state "4".
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("4", serverState(id));
	}

	@Test
	public void confirmingReceiptClosesTheOrder() throws Exception {
		login("13800000001");
		open("1");
		// Calls the presenter directly rather than through a view, then expects state "3" on the
		// server.
		detail.getPresenter().confirmOrder("1");
		settle();
		assertEquals("3", serverState("1"));
	}

	@Test
	public void everyPayChoiceEndsUnpaid() throws Exception {
		String id = unpaidOrder();
		open(id);
		// Alipay: the stand-in answers "cancelled".
		pay(1);
		// PayTask's default cancelled status carries the memo 用户中途取消, which the screen is expected
		// to show as a toast. The toast comes asynchronously, so the test waits for it.
		awaitToast();
		assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
		assertEquals("未支付", text(R.id.tp_order_state));
		// WeChat: token and prepay id from WeChat's API stand-in, then WeChat answers "cancelled".
		payByWeixin();
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("未支付", text(R.id.tp_order_state));
		// Bank: the pay page opens in the web page screen, which reloads the order on return.
		pay(7);
		ShadowActivity.IntentForResult page = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
		// The bank page must be started for a result with request code 2000; after it, the order
		// must still be stored in state "0".
		assertEquals(2000, page.requestCode);
		settle();
		assertEquals("0", serverState(id));
	}

	@Test
	public void weixinPaidAnswerShowsTheOrderPaid() throws Exception {
		open(unpaidOrder());
		// Set before paying: with ERR_OK, the WXAPIFactory stub marks the prepay id paid at
		// WeixinApi before it answers.
		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_OK);
		payByWeixin();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已支付", text(R.id.tp_order_state));
	}
}
