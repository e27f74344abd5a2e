/*
 * Stores a tapped delivery-time choice: the view's tag becomes the order's time index and is
 * passed, with timeLayout, to the activity's selectChild.
 */
package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.data.view.OrderCreatPre;

/**
 * 送达时间段点击监听器
 */
class TimeClickListener implements View.OnClickListener {
    final OrderProductActivity activity;
    final OrderCreatPre order;

    TimeClickListener(OrderProductActivity activity, OrderCreatPre order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index into the send or take times.
        int index = (Integer) v.getTag();
        order.setTimeIndex(index);
        activity.selectChild(activity.timeLayout, index);
    }
}
