/*
 * Routes clicks on the append screen by the view id stored in each view's tag. The targets are the
 * dish quantity input, the candle choice list, the card selection toggle and form submit.
 */
package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Append;
import com.melvelin.tappal.model.AppendModel;

class AppendClickListener implements View.OnClickListener {
	final AppendActivity activity;

	AppendClickListener(AppendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every view wired to this listener must carry an Integer tag; a null tag throws on
		// unboxing.
		int viewId = (Integer) v.getTag();
		switch (viewId) {
		case R.id.tp_dish_info_2:
			activity.showDishSetInput(viewId);
			break;
		case R.id.tp_candle_1:
			if (((AppendModel) activity.getPresenter()).getAppend() != null) {
				String[] candles = ((AppendModel) activity.getPresenter())
						.getAppend().getCandleNames();
				activity.showCandleChoice(viewId, candles);
			}
			break;
		// The card and its check mark flip the same selected flag, then the activity refreshes its
		// view.
		case R.id.tp_card:
		case R.id.tp_card_check_1:
			Append append = ((AppendModel) activity.getPresenter()).getAppend();
			if (append != null) {
				append.setSelected(!append.isSelected());
				activity.refreshView(900);
			}
			break;
		case R.id.tp_append_num_submit:
			activity.submitForm();
			break;
		default:
			break;
		}
	}
}
