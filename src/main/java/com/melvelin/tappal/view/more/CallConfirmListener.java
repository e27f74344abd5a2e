/*
 * Positive-button handler for the call prompt. It dismisses the dialog and then starts an
 * ACTION_CALL intent for a fixed number through the fragment.
 */
package com.melvelin.tappal.view.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallConfirmListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    CallConfirmListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // ACTION_CALL dials at once instead of opening the dialer, and Android allows it only with
        // the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
        fragment.startActivity(intent);
    }
}
