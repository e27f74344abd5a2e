/*
 * Dialog button handler for the coupon screen that only dismisses the dialog. The held activity is
 * not used in onClick.
 */
package com.melvelin.tappal.view.user;

import android.content.DialogInterface;

class CouponCancelListener implements DialogInterface.OnClickListener {
    final UserCouponActivity activity;

    CouponCancelListener(UserCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
