/*
 * Sends a serial number with the user's token. It keeps the Coupon built from the reply's "coupon"
 * object and publishes it.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Coupon;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_user_coupon_add extends NetData<Coupon> {

	private Coupon coupon = null;

	public ci_user_coupon_add() {
		super(MODE_ONCE, 44, "ci_user_coupon_add.php");
	}

	public void addSerialParams(String serialCode) {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
		addParam("serial_number", serialCode);
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// Built even when "coupon" is absent, in which case the Coupon constructor receives null;
		// getCoupon is null only before any reply.
		coupon = new Coupon(root.optJSONObject("coupon"));
		setData(coupon);
	}

	public Coupon getCoupon() {
		return coupon;
	}
}
