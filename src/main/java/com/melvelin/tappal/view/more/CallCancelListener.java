/*
 * Negative-button handler for the call prompt. It only dismisses the dialog, so no call is placed.
 */
package com.melvelin.tappal.view.more;

import android.content.DialogInterface;

class CallCancelListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    CallCancelListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
