/*
 * Turns payment result messages into user feedback on the order screen. Each message's obj is
 * parsed as a PaymentResult string; what 1 shows its message and, on success, logs "pay_ok" and
 * reloads the order detail. What 2 only shows the message.
 */
package com.melvelin.tappal.wxapi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.pay.order.PaymentResult;
import com.umeng.analytics.MobclickAgent;

class PayResultHandler extends Handler {
	final WXPayEntryActivity activity;
	PayResultHandler(WXPayEntryActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// The cast assumes every message carries a String in obj, including what values that no
		// case handles.
		PaymentResult result = new PaymentResult((String) msg.obj);
		switch (msg.what) {
		case 1:
			if (!TextUtils.isEmpty(result.getResultMessage())) {
				Program.showMessageText(result.getResultMessage());
			}
			if (result.isSuccess()) {
				MobclickAgent.onEvent(activity, "pay_ok");
				activity.loadOrderDetail();
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(result.getResultMessage())) {
				Program.showMessageText(result.getResultMessage());
			}
			break;
		}
	}
}
