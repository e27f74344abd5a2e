/*
 * Cancel handler for the version-too-old dialog: it dismisses the dialog and then calls
 * CommonUtils.goHome with the fragment's activity.
 */
package com.melvelin.tappal.view.main;

import android.content.DialogInterface;

import com.melvelin.tappal.util.CommonUtils;

class VersionCancelListener implements DialogInterface.OnClickListener {

    final MainFragment fragment;

    VersionCancelListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtils.goHome(fragment.getActivity());
    }
}
