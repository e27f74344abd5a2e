package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

/**
 * 优惠券与礼品卡互斥提示的确定监听器
 */
class CouponConfirmListener implements DialogInterface.OnClickListener {
    final OrderProductActivity activity;
    final int id;

    CouponConfirmListener(OrderProductActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Goes on to the coupon or gift card screen; the order drops the other discount when the
        // result is applied.
        dialog.dismiss();
        activity.handleAccountClick(id);
    }
}
