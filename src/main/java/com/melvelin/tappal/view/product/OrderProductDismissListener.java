/*
 * Button handler whose only action is to dismiss its dialog, so choosing it leaves the order and
 * its goods unchanged.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

/**
 * 订单对话框关闭监听器
 */
class OrderProductDismissListener
        implements DialogInterface.OnClickListener {
    final OrderProductActivity activity;

    OrderProductDismissListener(OrderProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
