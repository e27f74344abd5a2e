package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.data.view.Gift;

/**
 * 赠品点击监听器
 */
class GiftClickListener implements View.OnClickListener {
    final OrderProductActivity activity;

    GiftClickListener(OrderProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectGift((Gift) v.getTag());
    }
}
