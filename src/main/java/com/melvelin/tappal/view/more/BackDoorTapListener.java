/*
 * Counts quick taps on the about screen's hidden view and opens BackDoorActivity on the fifth. The
 * count lives in the AboutActivity fields.
 */
package com.melvelin.tappal.view.more;

import android.view.View;

class BackDoorTapListener implements View.OnClickListener {

    final AboutActivity activity;

    BackDoorTapListener(AboutActivity activity) {
        this.activity = activity;
    }

    // Five taps with at most 500 ms between them open the back door screen
    @Override
    public void onClick(View v) {

        // On the first tap lastTapTime is 0, so the gap is very large and the count starts at 1.
        long timespan = System.currentTimeMillis() - activity.lastTapTime;

        if (timespan > 500) {
            activity.tapCount = 1;
        } else
            activity.tapCount++;

        if (activity.tapCount >= 5) {
            activity.tapCount = 0;
            // Clearing both fields makes the next tap start a fresh run. Example: taps 100 ms
            // apart give counts 1, 2, 3, 4 and 5, and the fifth opens the screen.
            activity.lastTapTime = 0;

            BackDoorActivity.start(activity);
        } else {
            activity.lastTapTime = System.currentTimeMillis();
        }

    }
}
