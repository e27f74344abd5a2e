/*
 * Each tick recomputes the seconds left. While time remains it stores them on the view and posts a
 * redraw; otherwise it stops the timer and posts the finish.
 */
package com.melvelin.tappal.view.custom;

import java.util.TimerTask;

/**
 * The countdown's one-second tick. It runs on the Timer's thread and posts to the view.
 */
class TickTimerTask extends TimerTask {
	final CountdownView countdownView;

	TickTimerTask(CountdownView countdownView) {
		this.countdownView = countdownView;
	}

	@Override
	public void run() {
		// Seconds left on the server clock, estimated the same way as in CountdownView.start.
		long remaining = countdownView.startTime
				- (countdownView.serverTime + System.currentTimeMillis() / 1000 - countdownView.localSyncTime);
		// For example, 3500 seconds left gives 0 hours, 58 minutes and 20 seconds. At 0 or below
		// the timer stops before the finish is posted.
		if (remaining > 0) {
			countdownView.hours = remaining / 3600;
			countdownView.minutes = remaining % 3600 / 60;
			countdownView.seconds = remaining % 60;
			countdownView.post(countdownView.refreshRunnable);
		} else {
			countdownView.stopTimer();
			countdownView.post(countdownView.finishRunnable);
		}
	}
}
