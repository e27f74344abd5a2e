/*
 * Relays check-box changes to BackDoorActivity. It stores the new state in testMode first and then
 * refills the URL fields from the matching preset, which reads that flag.
 */
package com.melvelin.tappal.view.more;

import android.widget.CompoundButton;

class BackDoorCheckListener implements CompoundButton.OnCheckedChangeListener {

    final BackDoorActivity activity;

    BackDoorCheckListener(BackDoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        activity.testMode = isChecked;

        activity.applyUrlPreset();
    }

}
