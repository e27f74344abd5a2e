/*
 * Routes clicks on the pickup screen by the Integer id in each view's tag: the area picker, the
 * shop picker, or submit.
 */
package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.R;

class PickupClickListener implements View.OnClickListener {
	final PickupActivity activity;

	PickupClickListener(PickupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case R.id.tp_pickup_shop_area:
			activity.showAreaPicker();
			break;
		case R.id.tp_pickup_shop_sel:
			// The shop picker gets the area text as currently shown, so it follows the last area
			// picked.
			String area = activity.areaText.getText().toString();
			activity.showShopPicker(area);
			break;
		case R.id.tp_ok:
			activity.submit();
			break;
		}
	}

}
