/*
 * Passes the Good held in the clicked view's tag to the order screen's selectGood. Each view wired
 * to this listener must carry its Good as the tag.
 */
package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.data.view.Good;

/**
 * 下单点击事件监听器
 *
 */
class OrderProductClickListener implements View.OnClickListener {
	final OrderProductActivity activity;

	OrderProductClickListener(OrderProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Good good = (Good) v.getTag();
		activity.selectGood(good);
	}
}
