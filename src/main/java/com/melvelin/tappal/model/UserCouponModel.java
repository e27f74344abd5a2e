/*
 * Lists the user's coupons and adds one by serial number; refreshCoupons copies the coupon
 * returned by the add command into the listed coupons.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.CouponList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_coupon;
import com.melvelin.tappal.net.cmd.ci_user_coupon_add;

public class UserCouponModel extends JsonModel<NetData<? extends Parcelable>> {


    private ci_user_coupon couponCmd = new ci_user_coupon();

    private ci_user_coupon_add couponAddCmd = new ci_user_coupon_add();

    public UserCouponModel() {
        addData(couponCmd);
        addData(couponAddCmd);
    }

    public void loadCoupons(boolean force) {
        couponCmd.addParams();
        couponCmd.load(force);
    }

    public void addCoupon(String serialNo) {
        couponAddCmd.addSerialParams(serialNo);
        couponAddCmd.load(true);
    }

    /**
     * True whenever the coupon command does not report an empty list.
     */
    public boolean hasMoreCoupons() {
        return !couponCmd.isCouponListEmpty();
    }

    public CouponList getCouponList() {
        return couponCmd.getCouponList();
    }

    /**
     * Takes getCoupon from the add command at the moment of the call, so it belongs after
     * addCoupon's load has returned.
     */
    public void refreshCoupons() {
        couponCmd.addCoupon(couponAddCmd.getCoupon());
    }

}
