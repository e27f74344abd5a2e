/*
 * On every edit of the dish quantity field, parses the text and sets it as the append's quantity.
 * It then hands the append back to the activity and redraws the quantity price label.
 */
package com.melvelin.tappal.view.product;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Append;
import com.melvelin.tappal.model.AppendModel;

class AppendDishQuantityWatcher implements TextWatcher {
	final AppendActivity activity;

	AppendDishQuantityWatcher(AppendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Exceptions are caught, logged and reported with the edit-error toast. Parsing runs
		// first, so if it throws, the stored quantity and the label stay as they were.
		try {
			int quantity = activity.parseValue(s);
			Append append = ((AppendModel) activity.getPresenter()).getAppend();
			append.setQuantity(quantity);
			activity.updateAppend(append);
			activity.quantityPriceView.setText(activity.getString(R.string.tp_text_money_flag_1,
					append.getFormattedQuantityPrice()));
		} catch (Exception e) {
			e.printStackTrace();
			Program.showToast(R.string.tp_append_edit_error);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
