/*
 * Cancel-button handler for the upgrade dialog. It only dismisses the dialog, so no download
 * starts.
 */
package com.melvelin.tappal.view.more;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    UpgradeCancelListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
