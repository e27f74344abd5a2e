/*
 * Handles taps on the coupon list by finding the coupon in the presenter's list. For a coupon in
 * state 2, it finishes the activity with that coupon.
 */
package com.melvelin.tappal.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.data.view.Coupon;
import com.melvelin.tappal.model.UserCouponModel;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

    final UserCouponActivity activity;

    CouponItemClickListener(UserCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.getPresenter() != null
                && ((UserCouponModel) activity.getPresenter()).getCouponList() != null) {
            // The row id, not the position, indexes the coupon list. Coupons in any other state
            // are ignored.
            Coupon coupon = ((UserCouponModel) activity.getPresenter()).getCouponList().getCoupons().get((int) id);
            if (coupon.getState() == 2) {
                activity.finishWithCoupon(coupon);
            }
        }
    }
}
