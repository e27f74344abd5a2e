/*
 * Handles a pick in the address long-press dialog: item 0 deletes the address through the owning
 * activity, and item 1 opens the edit screen for it with the activity's edit request code.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

import com.melvelin.tappal.data.view.Address;

class AddressDialogClickListener implements DialogInterface.OnClickListener {
	final AddressLongClickListener listener;
	final Address address;

	AddressDialogClickListener(AddressLongClickListener listener,Address address) {
		this.listener = listener;
		this.address = address;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before either action, so any other index just closes it.
		dialog.dismiss();
		if (which == 0) {
			listener.activity.removeAddress(address.getId());
		} else if (which == 1) {
			EditAddressActivity.startForResult(listener.activity, address, listener.activity.REQUEST_EDIT);
		}
	}

}
