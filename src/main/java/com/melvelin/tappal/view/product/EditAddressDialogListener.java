/*
 * Confirms a delete on the edit address screen: closes the dialog, then asks the activity to
 * delete its address by id. Nothing is deleted when the activity holds no address.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

class EditAddressDialogListener implements DialogInterface.OnClickListener {
	final EditAddressActivity activity;

	EditAddressDialogListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.address != null) {
			activity.deleteAddress(activity.address.getId());
		}
	}

}
