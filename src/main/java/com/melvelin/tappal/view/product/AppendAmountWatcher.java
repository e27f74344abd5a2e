/*
 * On every edit of the amount field, parses the text through the activity and stores it as the
 * append's amount. It then hands the append back to the activity and redraws the candle total
 * label.
 */
package com.melvelin.tappal.view.product;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Append;
import com.melvelin.tappal.model.AppendModel;

class AppendAmountWatcher implements TextWatcher {
	final AppendActivity activity;

	AppendAmountWatcher(AppendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Null text is skipped. Otherwise the label follows the typed amount keystroke by
		// keystroke.
		if (s != null) {
			Append append = ((AppendModel) activity.getPresenter()).getAppend();
			append.setAmount(activity.parseValue(s));
			activity.updateAppend(append);
			activity.candleTotalView.setText(activity.getString(R.string.tp_text_money_flag_1,
					append.getFormattedCandleTotal()));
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
