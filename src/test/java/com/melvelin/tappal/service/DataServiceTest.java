/*
 * Drives the main screen and the DataService it starts against the test server, for a logged-in
 * user with a stored city. The service is built by hand from the intent MainActivity started,
 * because Robolectric only records started services. The test waits until both the tab badge and
 * notification 100 are present. It then rebuilds the notification's tap as ServiceHelper and hands
 * ServiceHelper's onward intent back to the main screen as a new intent. Finally it checks which
 * activity the main screen starts from that intent.
 */
package com.melvelin.tappal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.main.MainActivity;
import com.melvelin.tappal.view.user.UserCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

/**
 * Background service: unread count to the main screen's badge, pushed message to a
 * notification that opens its target.
 */
public class DataServiceTest extends ServerTest {

	@Test
	public void unreadCountReachesBadgeAndPushOpensTarget() throws Exception {
		login("13800000001");
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		// The intent MainActivity started during setup is reused, so the service gets the same
		// component and extras as it would in the app.
		Intent start = shadowOf(main).getNextStartedService();
		ServiceController<DataService> service = Robolectric.buildService(DataService.class, start).create();
		final TextView badge = (TextView) main.findViewById(R.id.tp_tab_badge);
		final NotificationManager notifications = (NotificationManager) main
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both results are checked in one condition, so the assertions below run only after the
		// badge and the notification are both there, whichever came first.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE
						&& shadowOf(notifications).getNotification(100) != null;
			}
		});
		assertEquals("1", badge.getText().toString());
		Notification notification = shadowOf(notifications).getNotification(100);
		// getSavedIntent returns the intent wrapped by the PendingIntent, so a tap on the
		// notification is imitated by building that activity directly.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		ServiceHelper helper = Robolectric.buildActivity(ServiceHelper.class, tap).create().get();
		// Creating ServiceHelper alone is enough to cancel notification 100, before any further
		// step is taken.
		assertEquals(null, shadowOf(notifications).getNotification(100));
		// The helper's forwarded intent goes to the running main screen rather than to a second
		// instance; settle lets the screen act on it before the started activity is read.
		mainController.newIntent(shadowOf(helper).getNextStartedActivity());
		settle();
		Intent target = shadowOf(main).getNextStartedActivity();
		assertNotNull(target);
		// The pushed welcome message opens the coupons that registration gives.
		assertEquals(UserCouponActivity.class.getName(), target.getComponent().getClassName());
		// The service is destroyed here so it does not outlive the test.
		service.destroy();
	}
}
