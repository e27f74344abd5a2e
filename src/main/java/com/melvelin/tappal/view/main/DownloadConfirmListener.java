/*
 * Button handler for the version-too-old dialog: it starts the fragment's APK download and then
 * dismisses the dialog.
 */
package com.melvelin.tappal.view.main;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final MainFragment fragment;

    DownloadConfirmListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadApk();
        dialog.dismiss();
    }
}
