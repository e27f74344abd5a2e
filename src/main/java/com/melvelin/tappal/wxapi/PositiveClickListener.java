/*
 * Call button of WXPayEntryActivity's phone dialog: dismisses the dialog, then starts an
 * ACTION_CALL intent. That intent dials at once and needs the CALL_PHONE permission.
 */
package com.melvelin.tappal.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 客服电话对话框的拨打按钮
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	final WXPayEntryActivity activity;

	PositiveClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
		activity.startActivity(intent);
	}
}
