// Stand-in for the Alipay SDK's PayTask, a billing stand-in: every order is answered "cancelled" (unpaid) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Alipay's status for a paid order. */
	public static final String STATUS_PAID = "9000";
	/** Alipay's status for an order the payer cancelled. */
	public static final String STATUS_CANCELLED = "6001";

	private static String resultStatus = STATUS_CANCELLED;

	public PayTask(Activity activity) {
	}

	/** Sets the status the stand-in answers with (tests only). */
	public static synchronized void setResultStatus(String status) {
		resultStatus = status;
	}

	/**
	 * Pays the signed order string; blocks, so it runs off the main thread. Answers
	 * "resultStatus={..};memo={..};result={..}".
	 */
	public String pay(String payInfo) {
		// Answers at once with no pay page, whereas Alipay's SDK shows its payment page and waits
		// for the payer.
		String status;
		synchronized (PayTask.class) {
			status = resultStatus;
		}
		String memo = STATUS_PAID.equals(status) ? "" : STATUS_CANCELLED.equals(status) ? "用户中途取消" : "支付未完成";
		return "resultStatus={" + status + "};memo={" + memo + "};result={"
				+ (STATUS_PAID.equals(status) ? payInfo + "&success=\"true\"" : "") + "}";
	}
}
