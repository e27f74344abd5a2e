/*
 * Handles keys on the birthday picker dialog. The back key sets ignoreBirthdaySet and dismisses
 * the dialog, so a date-set callback that follows is skipped.
 */
package com.melvelin.tappal.view.profile;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 生日选择对话框返回键监听器
 * 
 * @see android.content.DialogInterface.OnKeyListener
 */
class BirthdayKeyListener implements DialogInterface.OnKeyListener {
    final ProfileActivity activity;

    BirthdayKeyListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.ignoreBirthdaySet = true;
            activity.birthdayDialog.dismiss();
        }
        // Returning false lets the key also go through the dialog's normal handling.
        return false;
    }
}
