package com.melvelin.tappal.view.main;

import android.content.DialogInterface;

/**
 * Cancel handler for the optional upgrade dialog; it only dismisses the dialog.
 */
class UpgradeDismissListener implements DialogInterface.OnClickListener {

    final MainFragment fragment;

    UpgradeDismissListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
