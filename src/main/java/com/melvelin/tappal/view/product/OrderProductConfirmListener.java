/*
 * Confirms removing a good from the order. After dismissing the dialog, it updates the good's
 * selection and clears the activity's append value. It then sets the order's remark to empty and
 * its sell price to zero, and rebinds the price summary from the same order object.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

import com.melvelin.tappal.data.view.Good;
import com.melvelin.tappal.model.OrderProductModel;

/**
 * 订单删除确定监听器
 */
class OrderProductConfirmListener implements
        DialogInterface.OnClickListener {
    final OrderProductActivity activity;
    final Good good;

    OrderProductConfirmListener(OrderProductActivity activity, Good good) {
        this.activity = activity;
        this.good = good;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.updateGoodSelection(good);
        activity.append = null;
        ((OrderProductModel) activity.getPresenter()).getOrderCreatePre().setRemark("");
        ((OrderProductModel) activity.getPresenter()).getOrderCreatePre().setSellPrice(0.0f);
        // This runs last, so the summary shows the cleared remark and the zero price.
        activity.bindPriceSummary(((OrderProductModel) activity.getPresenter()).getOrderCreatePre());
    }
}
