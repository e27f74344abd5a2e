/*
 * Applies the number typed into the dish quantity dialog once the user confirms it.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.model.AppendModel;

class AppendInputDialogListener implements DialogInterface.OnClickListener {
	final AppendActivity activity;
	final EditText editText;
	final int viewId;

	AppendInputDialogListener(AppendActivity activity, EditText editText,
			int viewId) {
		this.activity = activity;
		this.editText = editText;
		this.viewId = viewId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog closes whether or not the input is accepted.
		dialog.dismiss();
		String inputNum = editText.getEditableText().toString();
		// Empty text, text that is not an int (for example "2.5", or a value past
		// Integer.MAX_VALUE) and negative numbers all show the same error toast and change
		// nothing. Zero is accepted.
		if (TextUtils.isEmpty(inputNum)) {
			Program.showToast(R.string.tp_append_edit_error);
		} else {
			try {
				int num = Integer.parseInt(inputNum);
				if (num < 0) {
					Program.showToast(R.string.tp_append_edit_error);
					return;
				}

				// Only the dish quantity view applies the number: it is set on the append, then
				// the dish set view is redrawn.
				if (viewId == R.id.tp_dish_info_2) {
					((AppendModel) activity.getPresenter()).getAppend()
							.setQuantity(num);
					activity.updateDishSetView(((AppendModel) activity.getPresenter()).getAppend());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Program.showToast(R.string.tp_append_edit_error);
			}
		}
	}

}
