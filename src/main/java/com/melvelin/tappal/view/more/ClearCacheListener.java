/*
 * Clear-cache handler that runs the settings screen's ClearCacheTask.
 */
package com.melvelin.tappal.view.more;

import android.view.View;

class ClearCacheListener implements View.OnClickListener {

    final MoreSettingActivity activity;

    ClearCacheListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A new task is made on every click because an AsyncTask instance can be executed only
        // once.
        activity.new ClearCacheTask().execute();

    }
}
