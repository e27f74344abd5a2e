/*
 * Activity opened from a message notification. It cancels the tapped notification using the id
 * DataService put in the intent, then starts MainActivity with the same Msg extra. It finishes at
 * once, so it does not stay on the back stack.
 */
package com.melvelin.tappal.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.view.main.MainActivity;

/**
 * Helper Activity to route correctly to the main activity when a user taps a
 * notification.
 * 
 * 
 */
public class ServiceHelper extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Msg message = getIntent().getParcelableExtra("message");
		// Clear out the Notification
		int notificationID = getIntent().getIntExtra("notificationID", 0);
		// A missing id defaults to 0 and skips the cancel; ids from DataService are 100.
		if (notificationID > 0) {
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationID);
		}

		Intent startActivityIntent = new Intent(ServiceHelper.this,
				MainActivity.class);
		// CLEAR_TOP closes the activities above an existing MainActivity instead of stacking
		// another MainActivity on top of them.
		startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		startActivityIntent.putExtra("message", message);
		startActivity(startActivityIntent);
		finish();
	}

}
