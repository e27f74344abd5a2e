/*
 * Dialog button handler whose only effect is to close the dialog.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final AppendActivity activity;

	DismissDialogListener(AppendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
