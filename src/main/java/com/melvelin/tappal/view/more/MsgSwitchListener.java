/*
 * Toggle handler that flips the stored message setting and redraws the switch image to match.
 */
package com.melvelin.tappal.view.more;

import android.view.View;

import com.melvelin.tappal.data.AppPreferences;

class MsgSwitchListener implements View.OnClickListener {

    final MoreSettingActivity activity;

    MsgSwitchListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Reads the stored value, not the image, so the preference alone decides the new state.
        boolean on = AppPreferences.getInstance().isMsgOn();

        AppPreferences.getInstance().setMsgOn(!on);

        activity.updateToggle(!on);

    }
}
