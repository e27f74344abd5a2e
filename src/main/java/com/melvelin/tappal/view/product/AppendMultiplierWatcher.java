/*
 * On every edit of the multiplier field, parses the text and sets it as the append's multiplier.
 * It then hands the append back to the activity and redraws the candle total label, which the
 * amount watcher also writes.
 */
package com.melvelin.tappal.view.product;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Append;
import com.melvelin.tappal.model.AppendModel;

class AppendMultiplierWatcher implements TextWatcher {
	final AppendActivity activity;

	AppendMultiplierWatcher(AppendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Exceptions are caught, logged and shown as the edit-error toast. Parsing runs first, so
		// if it throws, nothing changes.
		try {
			int multiplier = activity.parseValue(s);
			Append append = ((AppendModel) activity.getPresenter()).getAppend();
			append.setMultiplier(multiplier);
			activity.updateAppend(append);
			activity.candleTotalView.setText(activity.getString(R.string.tp_text_money_flag_1,
					append.getFormattedCandleTotal()));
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
