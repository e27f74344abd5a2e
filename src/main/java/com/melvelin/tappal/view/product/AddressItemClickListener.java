package com.melvelin.tappal.view.product;

import android.view.View;
import android.widget.AdapterView;

/**
 * 地址点选监听器
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressActivity activity;

	AddressItemClickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The list has no header, so the row id is the index into the address list.
		activity.selectAddress((int) id);
	}
}
