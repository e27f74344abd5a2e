/*
 * Runnable that ends a countdown on the given CountdownView. It hides the view's time layout,
 * shows its action button wired to the view's click listener, then notifies the view's countdown
 * handler if one is set.
 */
package com.melvelin.tappal.view.custom;

import android.view.View;

class CountdownFinisher implements Runnable {
	final CountdownView countdownView;

	CountdownFinisher(CountdownView countdownView){
		this.countdownView = countdownView;
	}
	
	@Override
	public void run() {
		this.countdownView.timeLayout.setVisibility(View.INVISIBLE);
		this.countdownView.actionButton.setVisibility(View.VISIBLE);
		this.countdownView.actionButton.setOnClickListener(countdownView.clickListener);
		if(countdownView.countdownHandler != null) {
			countdownView.countdownHandler.onCountdownFinished();
		} 
	}
}
