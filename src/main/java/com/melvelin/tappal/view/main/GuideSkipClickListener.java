/*
 * Closes the guide. When guideState is negative it first starts MainActivity; otherwise it only
 * finishes the activity.
 */
package com.melvelin.tappal.view.main;

import android.content.Intent;
import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideSkipClickListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.guideState < 0) {
            Intent it = new Intent(activity, MainActivity.class);
            activity.startActivity(it);
        }
        activity.finish();
    }
}
