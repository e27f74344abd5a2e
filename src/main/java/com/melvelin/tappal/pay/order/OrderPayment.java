/*
 * Builds Alipay's quoted key=value order string, signs exactly those bytes, and appends the
 * signature and its type after them, so the signed text and the sent prefix always match. Each pay
 * call starts a fresh thread for the PayTask call. The handler is the only route by which the
 * answer comes back to the caller.
 */
package com.melvelin.tappal.pay.order;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.payment.Base64;
import com.melvelin.tappal.payment.PaymentConfig;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay payment of one order. The order string is built from PaymentConfig and the notify URL
 * kept in AppPreferences, signed with PaymentConfig.PRIVATE_KEY (RSA, SHA1) and handed to Alipay
 * on a worker thread; Alipay's answer goes to the handler as what=1, read by PaymentResult.
 */
public class OrderPayment {

	public void pay(final Activity activity, String orderSn, String subject, String totalFee,
			final Handler handler) {
		String orderInfo = buildOrderInfo(orderSn, subject, totalFee);
		// A key that does not load leaves the order unsigned, and Alipay refuses it.
		String sign = sign(orderInfo);
		// sign() already URL-encodes the signature, so it goes between the quotes as is. sign_type
		// follows it and is not part of the signed text.
		final String payInfo = orderInfo + "&sign=\"" + (sign == null ? "" : sign)
				+ "\"&sign_type=\"RSA\"";
		// PayTask.pay waits for Alipay's answer, so it runs on its own thread and not on the
		// caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo);
				// The message's obj is Alipay's raw result string, which PaymentResult parses.
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}).start();
	}

	/**
	 * Every value sits in double quotes and fields are joined with &. The subject is sent twice,
	 * as both subject and body.
	 */
	private String buildOrderInfo(String orderSn, String subject, String totalFee) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PaymentConfig.PARTNER_ID).append('"');
		sb.append("&seller_id=\"").append(PaymentConfig.SELLER_ID).append('"');
		sb.append("&out_trade_no=\"").append(orderSn).append('"');
		sb.append("&subject=\"").append(subject).append('"');
		sb.append("&body=\"").append(subject).append('"');
		sb.append("&total_fee=\"").append(totalFee).append('"');
		sb.append("&notify_url=\"").append(AppPreferences.getInstance().getDbAlipayUrl()).append('"');
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		return sb.toString();
	}

	/**
	 * The URL-encoded Base64 signature, or null when the key does not load.
	 */
	private String sign(String content) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(PaymentConfig.PRIVATE_KEY));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// Signs the UTF-8 bytes of the whole order string, which is the charset that
			// _input_charset declares.
			signature.update(content.getBytes("UTF-8"));
			// The signature is Base64-encoded and then URL-encoded, because the value is pasted
			// straight into the pay string.
			return URLEncoder.encode(Base64.encode(signature.sign()), "UTF-8");
		} catch (Exception e) {
			// Any failure, such as a key that does not decode or a missing algorithm, is printed
			// and turned into null.
			e.printStackTrace();
			return null;
		}
	}
}
