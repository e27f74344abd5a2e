package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.data.view.OrderCreatPre;

/**
 * 送达日期点击监听器
 */
class DateClickListener implements View.OnClickListener {
    final OrderProductActivity activity;
    final OrderCreatPre order;

    DateClickListener(OrderProductActivity activity, OrderCreatPre order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The tag is the label's index, which is the date type (days after the first date).
        int index = (Integer) v.getTag();
        order.setDateType(index);
        activity.selectChild(activity.dateLayout, index);
    }
}
