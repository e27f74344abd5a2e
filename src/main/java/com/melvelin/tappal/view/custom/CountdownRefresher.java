/*
 * A Runnable that passes the view's hours, minutes and seconds, as they are when it runs, to
 * updateTime on the thread that runs it.
 */
package com.melvelin.tappal.view.custom;

class CountdownRefresher implements Runnable {
	final CountdownView countdownView;

	CountdownRefresher(CountdownView countdownView){
		this.countdownView = countdownView;
	}
	
	@Override
	public void run() {
		// Reads the time fields when it runs, not when it is created.
		this.countdownView.updateTime(
				countdownView.hours, 
				countdownView.minutes, 
				countdownView.seconds);
	}

}
