/*
 * OK-button handler for the up-to-date tip dialog. It only dismisses the dialog and does nothing
 * else.
 */
package com.melvelin.tappal.view.more;

import android.content.DialogInterface;

class UpgradeTipOkListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    UpgradeTipOkListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
