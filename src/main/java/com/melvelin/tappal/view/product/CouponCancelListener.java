package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

/**
 * 优惠券与礼品卡互斥提示的取消监听器
 */
class CouponCancelListener implements DialogInterface.OnClickListener {
    final OrderProductActivity activity;
    final int id;

    CouponCancelListener(OrderProductActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
