/*
 * Handles the choice in the head photo dialog. Choice 0 picks an image and choice 1 captures one,
 * each with the fragment's request code. Choice 2 dismisses the dialog.
 */
package com.melvelin.tappal.view.user;

import android.content.DialogInterface;

import com.melvelin.tappal.util.CommonUtils;

class HeadPhotoDialogListener implements DialogInterface.OnClickListener {

    final UserHeadFragment fragment;

    HeadPhotoDialogListener(UserHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index does nothing. Choices 0 and 1 do not dismiss the dialog here.
        switch (which) {
            default:
                break;
            case 0: {
                CommonUtils.pickImageFromFragment(fragment,
                        fragment.REQUEST_PICK_IMAGE);
            }
            break;
            case 1: {
                CommonUtils.captureImageFromFragment(fragment,
                        fragment.REQUEST_CAMERA);
            }
            break;
            case 2: {
                dialog.dismiss();
            }
            break;
        }
    }
}
