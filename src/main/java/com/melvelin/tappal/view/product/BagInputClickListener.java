/*
 * Checks the bag value typed on the bag input screen. If accepted, the value goes back to the
 * caller as a float extra "bag_consume" with RESULT_OK, and the screen closes.
 */
package com.melvelin.tappal.view.product;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.util.CommonUtils;

/**
 * 点击监听器
 * 
 */
class BagInputClickListener implements View.OnClickListener {
	final BagInputActivity activity;

	BagInputClickListener(BagInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String bag = activity.bagInputView.getEditableText().toString();
		// Empty input gets the bag error toast, and the screen stays open.
		if (TextUtils.isEmpty(bag) == true) {
			Program.showToast(R.string.tp_text_bag_error);
		} else {
			float maxConsume = activity.maxConsume;
			float inputBag = 0.0f;
			try {
				// Text that is not a number is refused like an empty input.
				inputBag = Float.parseFloat(bag);
			} catch(Exception e) {
				e.printStackTrace();
				Program.showToast(R.string.tp_text_bag_error);
				return;
			}

			// The value may equal maxConsume but not exceed it. With maxConsume 50, for example,
			// 50 passes and 50.5 gets the second error toast.
			if (inputBag > maxConsume) {
				Program.showToast(R.string.tp_text_bag_error1);
			} else {
				// The keyboard is hidden before the result is set and the screen finishes.
				CommonUtils.hideKeyboard(activity.bagInputView);
				Intent data = new Intent();
				data.putExtra("bag_consume", inputBag);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		}
		
	}

}
