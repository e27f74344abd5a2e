package com.melvelin.tappal.view.custom;

class CountdownStarter implements Runnable {
	final CountdownView countdownView;

	CountdownStarter(CountdownView countdownView){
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
