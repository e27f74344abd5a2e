/*
 * Save-button handler that runs BackDoorActivity.saveSettings, which checks the fields, stores
 * them and closes the screen.
 */
package com.melvelin.tappal.view.more;

import android.view.View;

class BackDoorSaveListener implements View.OnClickListener {

    final BackDoorActivity activity;

    BackDoorSaveListener(BackDoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.saveSettings();

    }
}
