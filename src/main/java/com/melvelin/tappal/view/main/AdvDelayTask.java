/*
 * Runnable that moves its activity on by calling jumpToMain when it runs.
 */
package com.melvelin.tappal.view.main;

class AdvDelayTask implements Runnable {
    final AdvActivity activity;

    AdvDelayTask(AdvActivity advActivity) {
        activity = advActivity;
    }

    @Override
    public void run() {
        activity.jumpToMain();
    }
}
