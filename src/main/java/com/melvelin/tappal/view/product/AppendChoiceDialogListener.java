/*
 * Applies a pick from the candle choice dialog. The picked position selects that candle on the
 * presenter's append, then the candle views and the append are refreshed in that order.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.AppendModel;

class AppendChoiceDialogListener implements DialogInterface.OnClickListener {
	final AppendActivity activity;
	final int viewId;

	AppendChoiceDialogListener(AppendActivity activity, int viewId) {
		this.activity = activity;
		this.viewId = viewId;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		// Only the candle view's id is handled; any other viewId does nothing, and the dialog is
		// not dismissed here.
		if (R.id.tp_candle_1 == viewId) {
			((AppendModel) activity.getPresenter()).getAppend().selectCandle(
					position);
			activity.refreshCandles(((AppendModel) activity.getPresenter()).getAppend());
			activity.updateAppend(((AppendModel) activity.getPresenter()).getAppend());
		}
	}

}
