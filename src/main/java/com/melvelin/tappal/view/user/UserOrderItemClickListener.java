/*
 * On a row tap, if the presenter exists and is not empty, looks up the order using the row id as
 * the list index. It then starts WXPayEntryActivity for a result with that order's id and the
 * activity's requestCode.
 */
package com.melvelin.tappal.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.data.view.UserOrder;
import com.melvelin.tappal.wxapi.WXPayEntryActivity;

class UserOrderItemClickListener implements AdapterView.OnItemClickListener {

	final UserOrderActivity activity;

	UserOrderItemClickListener(UserOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.getPresenter() != null && !activity.getPresenter().isEmpty()) {
			UserOrder order = activity.getPresenter().getOrderList().getOrders()
					.get((int) id);
			WXPayEntryActivity.startForResult(activity, order.getId(),
					activity.requestCode);
		}
	}
}
