/*
 * Confirm handler for the optional upgrade dialog: it starts the fragment's APK download and then
 * dismisses the dialog.
 */
package com.melvelin.tappal.view.main;

import android.content.DialogInterface;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {

    final MainFragment fragment;

    UpgradeConfirmListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadApk();
        dialog.dismiss();
    }
}
