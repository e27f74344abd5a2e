/*
 * Closes the dialog without acting on WXPayEntryActivity. The which argument is ignored, so any
 * button wired to it just dismisses.
 */
package com.melvelin.tappal.wxapi;

import android.content.DialogInterface;

/**
 * 客服电话对话框的取消按钮
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
	final WXPayEntryActivity activity;

	NegativeClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
