/*
 * On a long press in the address list, takes the pressed address from the presenter's loaded list
 * and offers a delete/edit dialog. AddressDialogClickListener handles the pick.
 */
package com.melvelin.tappal.view.product;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Address;
import com.melvelin.tappal.model.AddressModel;
import com.melvelin.tappal.view.AlertDialogFragment;

/**
 * 长按监听器
 * 
 */
class AddressLongClickListener implements AdapterView.OnItemLongClickListener {
	final AddressActivity activity;

	AddressLongClickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// If the presenter or its address data is not loaded yet, this returns false, so the press
		// is not consumed and no dialog opens.
		if (activity.getPresenter() == null
				|| ((AddressModel) activity.getPresenter()).getAddressList() == null
				|| ((AddressModel) activity.getPresenter()).getAddressList()
						.getAddresses() == null) {
			return false;
		}
		// The row id, cast to int, is the index into the loaded address list.
		final Address address = ((AddressModel) activity.getPresenter())
				.getAddressList().getAddresses().get((int) id);
		AlertDialogFragment dialog = AlertDialogFragment.newListInstance(
				activity.getString(R.string.tp_address_title), new String[] {
						activity.getString(R.string.tp_dialog_delete),
						activity.getString(R.string.tp_dialog_edit) },
				new AddressDialogClickListener(this, address));
		dialog.show(activity.getSupportFragmentManager(), "address");
		// Returning true consumes the press, so no normal click follows it.
		return true;
	}

}
