/*
 * Splits the raw answer on ';' and takes the braced value of the two known keys. Unknown keys are
 * ignored. An empty or null answer leaves both fields null, so getResultMessage returns null and
 * isSuccess returns false.
 */
package com.melvelin.tappal.pay.order;

import android.text.TextUtils;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;

/**
 * Alipay's answer, "resultStatus={9000};memo={...};result={...}". Status 9000 is paid, 8000 is
 * still being confirmed; any other is unpaid.
 */
public class PaymentResult {

	private String resultStatus;
	private String memo;

	public PaymentResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("memo=")) {
				memo = valueOf(part);
			}
		}
	}

	/** The value between the braces of key={value}. */
	private static String valueOf(String part) {
		// Uses the first '{' and the last '}', so braces inside the value survive. Missing or
		// misordered braces give "", and "memo={}" also gives "".
		int start = part.indexOf('{');
		int end = part.lastIndexOf('}');
		return (start < 0 || end <= start) ? "" : part.substring(start + 1, end);
	}

	/** Alipay's memo, or a text for the status when the memo is empty; null with no status. */
	public String getResultMessage() {
		// A non-empty memo always wins. Without a resultStatus key, the memo is returned as is,
		// even if it is null or "".
		if (!TextUtils.isEmpty(memo) || resultStatus == null) {
			return memo;
		}
		if (isSuccess()) {
			return Program.getInstance().getString(R.string.tp_pay_result_ok);
		} else if ("8000".equals(resultStatus)) {
			return Program.getInstance().getString(R.string.tp_pay_result_pending);
		}
		return Program.getInstance().getString(R.string.tp_pay_result_fail);
	}

	public boolean isSuccess() {
		return "9000".equals(resultStatus);
	}
}
