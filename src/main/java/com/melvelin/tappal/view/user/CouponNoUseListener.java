/*
 * Lets the user leave UserCouponActivity without choosing a coupon, so finishWithCoupon must
 * accept having nothing chosen.
 */
package com.melvelin.tappal.view.user;

import android.view.View;

/**
 * Passes null rather than a coupon to finishWithCoupon, unlike CouponItemClickListener.
 */
class CouponNoUseListener implements View.OnClickListener {
    final UserCouponActivity activity;

    CouponNoUseListener(UserCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithCoupon(null);
    }
}
