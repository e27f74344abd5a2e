/*
 * Dialog button handler for the gift card screen that dismisses the dialog on any button. The held
 * activity is not read.
 */
package com.melvelin.tappal.view.user;

import android.content.DialogInterface;

class GiftCardCancelListener implements DialogInterface.OnClickListener {

    final GiftCardActivity activity;

    GiftCardCancelListener(GiftCardActivity giftCardActivity) {
        this.activity = giftCardActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
