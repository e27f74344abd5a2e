// Stand-in for the old WeChat SDK's WXAPIFactory, with a billing stand-in for WeChat itself: a payment is answered "cancelled" (unpaid) unless a test sets another answer; a paid one is paid at WeChat's API stand-in (shopserver.WeixinApi).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import shopserver.WeixinApi;

public class WXAPIFactory {

	/** The extra that marks an intent as the stand-in WeChat's answer to a payment. */
	public static final String EXTRA_PAY_ANSWER = "wxapi_stand_in_pay_answer";

	private static int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId) {
		// appId is ignored here.
		return new Api(context);
	}

	/** Sets what the stand-in WeChat answers to payments (tests only; BaseResp.ErrCode values). */
	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	/**
	 * The intent the stand-in WeChat sends back after a payment, to the app's
	 * wxapi.WXPayEntryActivity; handleIntent answers it with the code setPayResult set.
	 */
	public static Intent buildRespIntent(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.putExtra(EXTRA_PAY_ANSWER, true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	private static class Api implements IWXAPI {
		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public void unregisterApp() {
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.getBooleanExtra(EXTRA_PAY_ANSWER, false)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = payResult;
			handler.onResp(resp);
			return true;
		}

		/** A payment is answered at once through the app's entry activity; a paid one pays its prepay id first. */
		@Override
		public boolean sendReq(BaseReq req) {
			// No WeChat app is opened: the answer goes back at once by starting the app's entry
			// activity. The SDK instead hands the request to WeChat, and the answer comes only
			// after the payer acts.
			if (!(req instanceof PayReq)) {
				return false;
			}
			if (payResult == BaseResp.ErrCode.ERR_OK) {
				WeixinApi.paid(((PayReq) req).prepayId);
			}
			context.startActivity(buildRespIntent(context));
			return true;
		}
	}
}
