package com.melvelin.tappal.view.main;

/**
 * Runnable wrapper so the activity's refresh can be posted or scheduled.
 */
class TappalRefreshTask implements Runnable {
    final TappalActivity activity;

    TappalRefreshTask(TappalActivity tappalActivity) {
        activity = tappalActivity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
