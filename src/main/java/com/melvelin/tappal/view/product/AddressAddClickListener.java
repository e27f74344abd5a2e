package com.melvelin.tappal.view.product;

import android.view.View;

/**
 * 新增地址按钮监听器
 */
class AddressAddClickListener implements View.OnClickListener {
	final AddressActivity activity;

	AddressAddClickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditAddressActivity.startForResult(activity, null, activity.REQUEST_ADD);
	}
}
