/*
 * Applies a pick from one of the pickup screen's two dialogs, told apart by the view id given at
 * construction.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Shop;

class PickupDialogClickListener implements DialogInterface.OnClickListener {
	final PickupActivity activity;
	final int viewId;
	final String[] items;

	PickupDialogClickListener(PickupActivity activity, int viewId,
			String[] items) {
		this.activity = activity;
		this.viewId = viewId;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (R.id.tp_pickup_shop_area == viewId) {
			// For the area dialog, the picked label is copied from items into the area text.
			activity.areaText.setText(items[which]);
		} else if (R.id.tp_pickup_shop_sel == viewId) {
			// which indexes filteredShops directly, so the dialog's items must be listed in that
			// order.
			Shop shop = activity.filteredShops.get(which);
			activity.shopSelText.setText(shop.getName());
			// Besides showing the shop's name, the pick keeps the shop's id and address on the
			// activity.
			activity.shopId = shop.getId();
			activity.address = shop.getAddress();
		}
	}

}
