/*
 * Routes taps on WXPayEntryActivity's order screen to actions, chosen by the view's id tag: price
 * detail, cancelling, paying or the state-dependent follow-up, the phone dialog, three sharing
 * targets and feedback. The pay button reads the order from the activity's presenter at tap time,
 * so it acts on whatever detail was loaded last.
 */
package com.melvelin.tappal.wxapi;

import android.text.TextUtils;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.UserOrderDetail;
import com.melvelin.tappal.view.main.WebViewActivity;
import com.melvelin.tappal.view.more.FeedbackActivity;

/**
 * 订单详情点击监听器
 */
class OrderClickListener implements View.OnClickListener {
	final WXPayEntryActivity activity;

	OrderClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each view carries its own id as an Integer tag.
		switch ((Integer) v.getTag()) {
		case R.id.tp_order_product:
		case R.id.tp_order_total_price:
			activity.showPriceDetail();
			break;
		case R.id.tp_user_order_pay_cancel:
			activity.cancelOrder();
			break;
		case R.id.tp_user_order_pay:
			// The button's meaning follows the order state: 0 unpaid, 1 paid with a prize page,
			// 3 complete.
			UserOrderDetail detail = activity.getPresenter().getOrderDetail();
			// Until the presenter holds a detail, the pay button does nothing.
			if (detail == null) {
				break;
			}
			if (detail.getState() == 0) {
				activity.pay(detail);
			} else if (detail.getState() == 1 && !TextUtils.isEmpty(detail.getWebView())) {
				WebViewActivity.start(activity, "", detail.getWebView(), "");
			} else if (detail.getState() == 3) {
				activity.showShareDialog(detail);
			}
			break;
		case R.id.tp_order_invoice:
			activity.showPhoneInfoDialog();
			break;
		case R.id.tp_action_weixin:
			activity.shareToWeixin();
			break;
		case R.id.tp_action_weixinquan:
			activity.shareToWeixinCircle();
			break;
		case R.id.tp_action_sina:
			activity.shareToSina();
			break;
		case R.id.tp_action_feedback:
			FeedbackActivity.start(activity);
			break;
		// Views with any other tag are ignored.
		default:
			break;
		}
	}
}
