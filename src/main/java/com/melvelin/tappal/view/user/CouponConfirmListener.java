/*
 * Handles the confirm button of the coupon entry dialog. It closes the dialog first, then reads
 * the typed code and passes it to the activity's addCoupon.
 */
package com.melvelin.tappal.view.user;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;

class CouponConfirmListener implements DialogInterface.OnClickListener {
    final UserCouponActivity activity;
    final EditText editText;

    CouponConfirmListener(UserCouponActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String couponNo = editText.getEditableText().toString();
        // An empty entry shows an error toast instead of calling addCoupon, so addCoupon only
        // receives non-empty text.
        if (TextUtils.isEmpty(couponNo)) {
            Program.showToast(R.string.tp_user_coupon_error);
        } else {
            activity.addCoupon(couponNo);
        }
    }
}
