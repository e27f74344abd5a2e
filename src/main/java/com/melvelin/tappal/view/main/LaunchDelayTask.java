package com.melvelin.tappal.view.main;

/**
 * Runnable wrapper so the activity's openNextScreen can be posted or scheduled.
 */
class LaunchDelayTask implements Runnable {
    final TappalActivity activity;

    LaunchDelayTask(TappalActivity tappalActivity) {
        activity = tappalActivity;
    }

    @Override
    public void run() {
        activity.openNextScreen();
    }
}
