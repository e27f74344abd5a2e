/*
 * Loads the user's coupons into one reused CouponList. onData empties its coupons and lets
 * CouponList parse the reply. addCoupon lets a caller append a coupon locally until the next reply
 * clears it.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Coupon;
import com.melvelin.tappal.data.view.CouponList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_user_coupon extends NetData<CouponList> {

	/**
	 * Created up front, so getCouponList never returns null.
	 */
	private CouponList cache = new CouponList();

	public ci_user_coupon() {
		super(MODE_ONCE, 43, "ci_user_coupon.php");
	}

	public void addParams() {
		addParam("ver", "711");
		addParam("token", AppPreferences.getInstance().getToken());
	}

	@Override
	protected void onData(JSONObject root) {
		super.onData(root);
		// Emptied before parsing, so a reply replaces the coupons held, including any added
		// through addCoupon.
		cache.getCoupons().clear();
		cache.parseJson(root);
		setData(cache);
	}

	public CouponList getCouponList() {
		return cache;
	}

	public void addCoupon(Coupon coupon) {
		cache.getCoupons().add(coupon);
	}

	public boolean isCouponListEmpty() {
		return cache.getCoupons().isEmpty();
	}
}
