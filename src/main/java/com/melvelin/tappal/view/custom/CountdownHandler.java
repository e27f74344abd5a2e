/*
 * A single callback with no arguments for the countdown's end.
 */
package com.melvelin.tappal.view.custom;

/**
 * Told by CountdownView when its countdown reaches the target time.
 */
public interface CountdownHandler {
	void onCountdownFinished();
}
