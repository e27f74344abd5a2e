/*
 * Download-button handler for the upgrade dialog. It starts MoreFragment.downloadApk first and
 * then dismisses the dialog.
 */
package com.melvelin.tappal.view.more;

import android.content.DialogInterface;

class UpgradeDownloadListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    UpgradeDownloadListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadApk();
        dialog.dismiss();
    }
}
